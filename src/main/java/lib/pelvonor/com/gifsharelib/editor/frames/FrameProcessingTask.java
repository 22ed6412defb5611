/*
 * Background job that composites a capture of the editor view onto every frame of the animation.
 * onPreExecute lists the cached source files and hides the editor view. doInBackground lets
 * FrameUpdateListener handle frames while BitmapEffects.loadFrameFiles runs. It then walks the
 * returned frame files: it renders each source file into the view on the UI thread, captures and
 * crops the view, and draws the result onto the frame saved under modified. The first cropBitmap
 * call sets cropRect and clipRect, which FrameUpdateListener shares along with files, fileCount
 * and paint; onPostExecute shows the view again and loads the result.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileFilter;

import lib.pelvonor.com.gifsharelib.editor.handler.AnimationEditAction;
import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.tasks.ProgressCallback;
import lib.pelvonor.com.gifsharelib.editor.mainlib.TrimBounds;

final class FrameProcessingTask extends AsyncTask<Boolean, Void, Boolean> {
    final AnimationEditAction editor;
    final ImageView imageView;
    final Paint paint;
    /**
     * Sorted files from the editor's cache path; frame k uses files[k % fileCount], so a shorter
     * list repeats.
     */
    File[] files;
    int fileCount;
    /**
     * cropRect and clipRect stay null until the first cropBitmap call and are then reused for
     * every later frame.
     */
    int[] cropRect = null;
    int[] clipRect = null;

    FrameProcessingTask(AnimationEditAction editor, ImageView imageView, Paint paint) {
        this.editor = editor;
        this.imageView = imageView;
        this.paint = paint;
    }

    /**
     * Center-crops the capture to the image's aspect ratio, scales it to imageWidth by
     * imageHeight, then clips it; cropRect holds left, top, width and height. Example: an image
     * 400 wide and 300 high (ratio 0.75) with an 800 by 800 capture (ratio 1.0) takes the else
     * branch. The height is 800*300/400 = 600 and the top is (800-600)/2 = 100, so the capture is
     * cut to 800x600 from top 100 and scaled to 400x300.
     */
    final Bitmap cropBitmap(Bitmap bitmap) {
        double targetRatio = (double) editor.getActivity().imageHeight / editor.getActivity().imageWidth;
        double sourceRatio = (double) bitmap.getHeight() / bitmap.getWidth();
        if (targetRatio == sourceRatio)
            cropRect = new int[]{0, 0, bitmap.getWidth(), bitmap.getHeight()};
        else if (targetRatio > sourceRatio) {
            int width = (bitmap.getHeight() * editor.getActivity().imageWidth) / editor.getActivity().imageHeight;
            cropRect = new int[]{(Math.abs(bitmap.getWidth() - width)) / 2, 0, width, bitmap.getHeight()};
        } else {
            int height = (bitmap.getWidth() * editor.getActivity().imageHeight) / editor.getActivity().imageWidth;
            cropRect = new int[]{0, (Math.abs(bitmap.getHeight() - height)) / 2, bitmap.getWidth(), height};
        }
        bitmap = BitmapUtils.cropBitmap(bitmap, cropRect[0], cropRect[1], cropRect[2], cropRect[3]);
        bitmap = BitmapUtils.scaleBitmap(bitmap, editor.getActivity().imageWidth, editor.getActivity().imageHeight, true);
        // When isSelected() is true the whole scaled image is kept; otherwise computeCropBounds, passed
        // 20, picks the clip area.
        if (editor.isSelected())
            clipRect = new int[]{0, 0, bitmap.getWidth(), bitmap.getHeight()};
        else
            clipRect = TrimBounds.computeCropBounds(bitmap, 20);
        return BitmapUtils.cropBitmap(bitmap, clipRect[0], clipRect[1], clipRect[2], clipRect[3]);
    }

    @Override
    protected Boolean doInBackground(Boolean... booleans) {
        // A one-element array lets the listener record the first frame index it sees, so progress
        // counts from that index.
        int[] firstFrame = new int[]{-1};
        // FrameUpdateListener is installed only while loadFrameFiles runs, and it works on this
        // task's fields.
        editor.getActivity().setImageListener(new FrameUpdateListener(this, firstFrame));
        File[] result = BitmapEffects.loadFrameFiles(fileCount, editor, firstFrame);
        editor.getActivity().setImageListener((ProgressCallback) null);
        // starttosave holds only when there are more frames than source files. Example: 6 frames
        // over 4 files gives diff 2, so the captures for k 0 and 1 are written back over their
        // sources, and from k 4 on the loop skips rendering.
        boolean starttosave = result.length > files.length;
        int diff = result.length - files.length;
        // max is the count already reported. Example: frameCount 8 with 10 frames gives max -2,
        // which becomes totalCount 10 and max 0.
        int max = editor.getActivity().frameCount - result.length;
        int totalCount = editor.getActivity().frameCount;
        if (max < 0) {
            totalCount = totalCount + (max * -1);
            max = 0;
        }
        // once every source frame has been captured, the source files are reused directly
        boolean allCaptured = false;
        for (int k = 0; k < result.length; k++) {
            String fileName = files[k % fileCount].getAbsolutePath();
            Bitmap fileBitmap = BitmapFactory.decodeFile(fileName, CacheFiles.decodeOptions);
            if (!allCaptured) {
                FrameProcessor.renderFrame(k, fileBitmap, editor, result.length, files, fileCount, imageView);
                // The capture is taken right after renderFrame returns, so it holds this source
                // file as drawn in the view.
                Bitmap currentView = editor.getActivity().photoEditor.captureBitmap(1);
                if (cropRect != null) {
                    Bitmap nCurrentView = BitmapUtils.cropBitmap(currentView, cropRect[0], cropRect[1], cropRect[2], cropRect[3]);
                    nCurrentView = BitmapUtils.scaleBitmap(nCurrentView, editor.getActivity().imageWidth, editor.getActivity().imageHeight, true);
                    fileBitmap = BitmapUtils.cropBitmap(nCurrentView, clipRect[0], clipRect[1], clipRect[2], clipRect[3]);
                } else
                    fileBitmap = cropBitmap(currentView);
                if (starttosave) {
                    if (k < diff)
                        CacheFiles.writePng(new File(fileName), fileBitmap);
                    allCaptured = k + 1 == files.length;
                }
            } else {
                max++;
                EditorViews.postMessage(editor.getActivity(), "Updated frame " + max + " out of " + totalCount);
            }
            Bitmap frameBitmap = BitmapFactory.decodeFile(result[k].getAbsolutePath(), CacheFiles.decodeOptions);
            // The clipped capture is drawn at the clip's left and top, which puts it back where it
            // sat in the full-size frame, and any blend mode set on paint applies here.
            BitmapUtils.drawOnto(frameBitmap, fileBitmap, true, clipRect[0], clipRect[1], paint);
            CacheFiles.saveFramePng(String.valueOf(result[k].getName()), frameBitmap, editor.getActivity(), "modified");
        }
        // The cache is cleared on the worker thread, before onPostExecute.
        editor.clearCache();
        // The result is null; onPostExecute does not read its argument.
        return null;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // Reverses onPreExecute by showing the editor view again.
        editor.getActivity().photoEditor.setViewVisibility(editor.getView(), View.VISIBLE);

        editor.getActivity().dismissProgress();
        Bitmap view = BitmapEffects.loadEditedOrOriginal(editor.getActivity());
        editor.getActivity().photoEditorView.getSource().setImageBitmap(view);
        editor.release();
        // The main dashboard returns only when the photo editor holds no other views; otherwise
        // the current panel stays.
        if (editor.getActivity().photoEditor.hasViews())
            return;
        editor.getActivity().toolsPanel.showDashboard(EditorAction.LOAD_MAINDASH_BOARD.getDashboard(), editor.getActivity());
    }

    @Override
    protected void onPreExecute() {
        editor.getActivity().showProgress("Please Wait.");
        // files and fileCount are set here on the UI thread. AsyncTask makes them visible to
        // doInBackground.
        files = CacheFiles.listSortedFiles((Context) editor.getActivity(), editor.getCachePath(), (FileFilter) null);
        fileCount = files.length;
        editor.getActivity().photoEditor.setViewVisibility(editor.getView(), View.GONE);
        editor.getActivity().photoEditor.prepareView(editor.getView());

        // The parent's drawing cache starts off here; FrameDisplayRunnable turns it back on after
        // setting each frame.
        editor.getActivity().photoEditor.parentView.setDrawingCacheEnabled(false);
    }
}
