/*
 * Runs a BitmapCallback as an AsyncTask. prepare is called on the UI thread, load on a worker
 * thread, and deliver back on the UI thread with load's result.
 */
package lib.pelvonor.com.gifsharelib.editor.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

public class BitmapTask extends AsyncTask<String, String, Bitmap> {

    /**
     * Holds the most recently started task; each execute call replaces it.
     */
    public static BitmapTask instance;
    BitmapCallback callback;

    public static void execute(BitmapCallback callback) {
        instance = new BitmapTask(callback);
        // From API 11 the thread pool is used, so several tasks can load at the same time instead
        // of waiting in line.
        if (Build.VERSION.SDK_INT >= 11)
            instance.executeOnExecutor(THREAD_POOL_EXECUTOR);
        else instance.execute();
    }

    private BitmapTask(BitmapCallback callback) {
        this.callback = callback;
    }


    @Override
    protected Bitmap doInBackground(String... strings) {
        Bitmap bitmap = null;
        try {
            // If load throws, the result stays null and deliver then receives null.
            bitmap = callback.load();
        } catch (Throwable e) {
        }
        return bitmap;
    }


    @Override
    protected void onPostExecute(Bitmap bitmap) {
        try {
            super.onPostExecute(bitmap);
            callback.deliver(bitmap);

        } catch (Throwable e) {
        }

    }

    @Override
    protected void onPreExecute() {
        try {
            super.onPreExecute();
            callback.prepare();
        } catch (Throwable e) {
        }


    }
}
