/*
 * Frame callback that draws each delivered frame with the given paint, saves it under modified
 * with its index as the name, and posts progress. The first index seen is kept in the shared
 * firstFrame array.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.graphics.Bitmap;
import android.graphics.Paint;

import lib.pelvonor.com.gifsharelib.editor.handler.BrushEditAction;
import lib.pelvonor.com.gifsharelib.editor.tasks.ProgressCallback;

final class ModifiedFrameListener implements ProgressCallback {
    final int[] firstFrame;
    final Paint paint;
    final BrushEditAction editor;

    ModifiedFrameListener(int[] firstFrame, Paint paint, BrushEditAction editor) {
        this.firstFrame = firstFrame;
        this.paint = paint;
        this.editor = editor;
    }

    @Override
    public void accept(int frameIdx, Bitmap bitmap) {
        try {
            if (firstFrame[0] == -1)
                firstFrame[0] = frameIdx;
            BitmapUtils.drawOnto(bitmap, bitmap, false, 0, 0, paint);
            CacheFiles.saveFramePng(String.valueOf(frameIdx), bitmap, editor.getActivity(), "modified");
            // Example: if the first frame delivered is 3, frame 5 reports as 3.
            EditorViews.postMessage(editor.getActivity(), "Updated frame " + (frameIdx - firstFrame[0] + 1) + " out of " + editor.getActivity().frameCount);
        } catch (Throwable t) {
        }
    }
}
