/*
 * Runs on the UI thread to put one source bitmap into the edited image view and refresh the editor
 * views, then releases the semaphore that FrameProcessor.renderFrame is waiting on.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.concurrent.Semaphore;

import lib.pelvonor.com.gifsharelib.editor.handler.AnimationEditAction;

final class FrameDisplayRunnable implements Runnable {
    final int totalFrames;
    final AnimationEditAction editor;
    final int frameIndex;
    final ImageView imageView;
    final Bitmap bitmap;
    final Semaphore semaphore;

    FrameDisplayRunnable(int totalFrames, AnimationEditAction editor, int frameIndex, ImageView imageView, Bitmap bitmap, Semaphore semaphore) {
        this.totalFrames = totalFrames;
        this.editor = editor;
        this.frameIndex = frameIndex;
        this.imageView = imageView;
        this.bitmap = bitmap;
        this.semaphore = semaphore;
    }

    @Override
    public void run() {
        // FrameUpdateListener passes 0 here, which skips this message; that listener posts its own
        // count.
        if (totalFrames > 0)
            editor.getActivity().progressDialog.setMessage("Updated frame " + (frameIndex + 1) + " out of " + totalFrames);
        imageView.setImageBitmap(bitmap);
        // Turning the drawing cache off and on again discards the cached drawing, so the next
        // capture shows the new bitmap.
        imageView.setDrawingCacheEnabled(false);
        imageView.setDrawingCacheEnabled(true);
        imageView.invalidate();
        editor.getView().invalidate();
        editor.getActivity().photoEditor.parentView.setDrawingCacheEnabled(true);
        editor.getActivity().photoEditor.parentView.invalidate();
        // The release comes last because the waiting worker captures the view as soon as it is
        // unblocked.
        semaphore.release();
    }
}
