/*
 * Accepts files whose name before the first dot parses to an integer below limit[0], which is read
 * on each call; a non-numeric name throws NumberFormatException.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import java.io.File;
import java.io.FileFilter;

final class FrameNumberFilter implements FileFilter {
    FrameNumberFilter(int[] limit) {
        this.limit = limit;
    }

    final int[] limit;

    @Override
    public boolean accept(File pathname) {
        int nameNo = Integer.parseInt (pathname.getName().split("[.]")[0]);
        return nameNo < limit[0];
    }
}
