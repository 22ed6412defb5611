/*
 * applyFilter builds an optional blend paint and starts FrameProcessingTask on the thread pool.
 * renderFrame is the handshake that the task's worker code uses to have each source bitmap shown
 * on the UI thread before the view is captured.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.Semaphore;

import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.handler.AnimationEditAction;

/**
 * Composites the edited view onto each frame in the background, optionally with a blend mode.
 */
public class FrameProcessor {

    public static void applyFilter(PorterDuff.Mode mode, AnimationEditAction animation) {
        ImageView imageView = animation.getView().findViewById(ResourceIds.ImagePhoto);
        Paint paint = null;
        // A null mode leaves paint null, so frames are drawn with no transfer mode; otherwise the
        // PorterDuff mode sets how the capture combines with each frame.
        if (mode != null) {
            paint = new Paint();
            PorterDuffXfermode xfermode =
                    new PorterDuffXfermode(mode);
            paint.setXfermode(xfermode);
        }
        startFrameTask(imageView, paint, animation);
    }

    private static void startFrameTask(ImageView imageView, Paint paint, AnimationEditAction animation) {
        AsyncTask<Boolean, Void, Boolean> task =
                new FrameProcessingTask(animation, imageView, paint);
        // The thread-pool executor lets this task run alongside other AsyncTasks rather than queue
        // behind them on the serial default.
        if (Build.VERSION.SDK_INT >= 11)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    // shows the frame on the UI thread and blocks until it has been drawn
    static void renderFrame(int frameIdx, Bitmap fileBitmap, AnimationEditAction editor, int frameCount, File[] files, int totalCount, ImageView imageView) {
        // The semaphore starts with no permits, so acquire waits until FrameDisplayRunnable
        // releases one; calling this on the UI thread would therefore block forever.
        Semaphore semaphore = new Semaphore(0);
        editor.getActivity().runOnUiThread(new FrameDisplayRunnable(frameCount, editor, frameIdx, imageView, fileBitmap, semaphore));
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
