/*
 * Frame callback that FrameProcessingTask installs while frames load. For each delivered frame it
 * renders the matching source file, captures and crops the view with the task's shared rectangles,
 * draws the result onto the frame, saves it under modified and posts progress.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import lib.pelvonor.com.gifsharelib.editor.tasks.ProgressCallback;

class FrameUpdateListener implements ProgressCallback {
    final FrameProcessingTask task;
    final int[] firstFrame;
    FrameUpdateListener(FrameProcessingTask task, int[] firstFrame) {
        this.task = task;
        this.firstFrame = firstFrame;
    }
    @Override
    public void accept(int frameIdx, Bitmap bitmap) {
        // Any Throwable is caught and dropped, so a failure before the save leaves that frame
        // unsaved and the callback returns normally.
        try {
            if (firstFrame[0] == -1)
                firstFrame[0] = frameIdx;
            // The file index wraps, so frame 9 over 4 files uses files[1]. A count of 0 keeps
            // FrameDisplayRunnable from posting its own message.
            FrameProcessor.renderFrame(frameIdx, BitmapFactory.decodeFile(task.files[frameIdx % task.fileCount].getAbsolutePath(), CacheFiles.decodeOptions), task.editor, 0, task.files, task.fileCount, task.imageView);
            Bitmap currentView = task.editor.getActivity().photoEditor.captureBitmap(1);
            // The first frame to arrive computes cropRect and clipRect through cropBitmap; later
            // frames reuse them.
            if (task.cropRect == null)
                currentView = task.cropBitmap(currentView);
            else {
                currentView = BitmapUtils.cropBitmap(currentView, task.cropRect[0], task.cropRect[1], task.cropRect[2], task.cropRect[3]);
                currentView = BitmapUtils.scaleBitmap(currentView, task.editor.getActivity().imageWidth, task.editor.getActivity().imageHeight, true);
                currentView = BitmapUtils.cropBitmap(currentView, task.clipRect[0], task.clipRect[1], task.clipRect[2], task.clipRect[3]);
            }
            BitmapUtils.drawOnto(bitmap, currentView, true, task.clipRect[0], task.clipRect[1], task.paint);
            CacheFiles.saveFramePng(String.valueOf(frameIdx), bitmap, task.editor.getActivity(), "modified");
            // Example: if the first frame seen is 4, frame 6 reports as 3 out of the activity's
            // frameCount.
            EditorViews.postMessage(task.editor.getActivity(), "Updated frame " + (frameIdx - firstFrame[0] + 1) + " out of " + task.editor.getActivity().frameCount);
        } catch (Throwable t) {
        }
    }
}
