/*
 * Frame callback that draws a cached layer file onto each delivered frame, saves the result under
 * modified, and posts progress. The caller shares the one-element firstFrame array so the first
 * index seen can be recorded.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import java.io.File;

import lib.pelvonor.com.gifsharelib.editor.handler.BrushEditAction;
import lib.pelvonor.com.gifsharelib.editor.tasks.ProgressCallback;

final class FileFrameListener implements ProgressCallback {
    final int[] firstFrame;
    final File[] files;
    final Paint paint;
    final BrushEditAction editor;

    FileFrameListener(int[] firstFrame, File[] files, Paint paint, BrushEditAction editor) {
        this.firstFrame = firstFrame;
        this.files = files;
        this.paint = paint;
        this.editor = editor;
    }

    @Override
    public void accept(int idx, Bitmap frame) {
        try {
            if (firstFrame[0] == -1)
                firstFrame[0] = idx;
            // Layer files are used in a cycle: with 3 files, frame index 7 takes files[1].
            Bitmap layer = BitmapFactory.decodeFile(files[idx % files.length].getAbsolutePath(), CacheFiles.decodeOptions);
            BitmapUtils.drawOnto(frame, layer, false, 0, 0, paint);
            CacheFiles.saveFramePng(String.valueOf(idx), frame, editor.getActivity(), "modified");
            // Progress counts from the first index seen: if frames start at 5, index 7 reports
            // frame 3.
            EditorViews.postMessage(editor.getActivity(), "Updated frame " + (idx - firstFrame[0] + 1) + " out of " + editor.getActivity().frameCount);
        } catch (Throwable t) {
        }
    }
}
