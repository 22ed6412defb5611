/*
 * Accepts any file or folder whose name begins with "gifs".
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import java.io.File;
import java.io.FileFilter;

final class GifFileFilter implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        return pathname.getName().startsWith("gifs");
    }
}
