/*
 * Callbacks a BitmapTask runs: prepare first, load in the background, then deliver.
 */
package lib.pelvonor.com.gifsharelib.editor.tasks;

import android.graphics.Bitmap;

public interface BitmapCallback {

    Bitmap load();

    void prepare();

    void deliver(Bitmap bitmap);

}
