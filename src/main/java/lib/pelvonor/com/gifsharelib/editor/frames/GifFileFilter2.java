/*
 * Accepts only files whose name begins with "gifs", for filtering a directory listing.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import java.io.File;
import java.io.FileFilter;

final class GifFileFilter2 implements FileFilter {
    @Override // java.io.FileFilter
    public boolean accept(File file) {
        return file.getName().startsWith("gifs");
    }
}
