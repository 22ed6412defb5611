/*
 * Called once per decoded GIF frame while text is merged into an animation; every frame leads to a
 * PNG in the modified cache and a progress message to the activity. The one-element firstIndex
 * array is shared with the code that creates the listener and must hold -1 beforehand, so the
 * first callback sets the base of the count.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import java.io.File;

import lib.pelvonor.com.gifsharelib.editor.handler.TextEditAction;
import lib.pelvonor.com.gifsharelib.editor.tasks.ProgressCallback;

/**
 * For each decoded frame, draws the cached file at frame % frameFiles.length with the offsets and
 * paint, then saves the result as "<frame>.png" in "modified". frameFiles must be non-empty.
 */
final class TextFrameListener implements ProgressCallback {
    final int[] firstIndex;
    final File[] frameFiles;
    final TextEditAction params;
    final Paint paint;

    TextFrameListener(int[] firstIndex, File[] frameFiles, TextEditAction params, Paint paint) {
        this.firstIndex = firstIndex;
        this.frameFiles = frameFiles;
        this.params = params;
        this.paint = paint;
    }

    @Override
    public void accept(int frame, Bitmap gifBitmap) {

        try {
            // The first call records its frame in the shared array so progress counts from 1.
            if (firstIndex[0] == -1) {
                firstIndex[0] = frame;
            }
            // Frames wrap round the cached files, e.g. with 4 files frame 9 uses file 1.
            int fileIndex = frame % frameFiles.length;

            File bmpFile = frameFiles[fileIndex];
            Bitmap bgBitmap = BitmapFactory.decodeFile(bmpFile.getAbsolutePath(), CacheFiles.decodeOptions);
            BitmapUtils.drawOnto(gifBitmap, bgBitmap, true, params.getPosition()[0], params.getPosition()[1], paint);

            CacheFiles.saveFramePng(String.valueOf(frame), gifBitmap, params.getActivity(), "modified");

            // With a first frame of 5, frame 7 posts "Updated frame 3 out of" followed by the
            // activity's frameCount.
            EditorViews.postMessage(params.getActivity(), "Updated frame " + (frame - firstIndex[0] + 1) + " out of " + params.getActivity().frameCount);

        } catch (Throwable th) {

        }

    }
}
