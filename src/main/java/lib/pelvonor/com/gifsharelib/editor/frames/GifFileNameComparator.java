/*
 * Orders files by the integer before the first dot in their names, so 2.png sorts before 10.png,
 * not after it as text would.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import java.io.File;
import java.util.Comparator;

final class GifFileNameComparator implements Comparator<File> {
    @Override // java.util.Comparator
    public int compare(File file, File file2) {
        return Integer.parseInt(file.getName().split("[.]")[0]) - Integer.parseInt(file2.getName().split("[.]")[0]);
    }
}
