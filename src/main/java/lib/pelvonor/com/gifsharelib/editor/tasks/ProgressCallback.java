/*
 * Callback that takes an int and a bitmap together in one call.
 */
package lib.pelvonor.com.gifsharelib.editor.tasks;

import android.graphics.Bitmap;

public interface ProgressCallback {

    void accept(int number,Bitmap bitmap);

}
