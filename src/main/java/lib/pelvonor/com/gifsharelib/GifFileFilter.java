/*
 * Accepts only file names ending in ".gif". The match is case-sensitive, so "A.GIF" is rejected,
 * and a directory with a matching name is accepted.
 */
package lib.pelvonor.com.gifsharelib;

import java.io.File;
import java.io.FileFilter;

class GifFileFilter implements FileFilter {

	final ImageDatabaseHelper owner;
	GifFileFilter(ImageDatabaseHelper owner){
		this.owner=owner;
	}
	
	@Override
	public boolean accept(File file) {
		String name = file.getName();
        return name.endsWith(".gif");
	}
}
