/*
 * UI-thread update posted by EditorViews.postFrameLoaded: it takes the bitmap's size as the
 * editor's image size, shows the bitmap, closes the progress dialog and sets up the delay seek
 * bar.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;

final class FrameLoadedUpdater implements Runnable {
    final EditImageActivity activity;
    final int loadedCount;
    final int totalCount;
    final Bitmap bitmap;
    final int delay;

    FrameLoadedUpdater(EditImageActivity activity, int loadedCount, int totalCount, Bitmap bitmap, int delay) {
        this.activity = activity;
        this.loadedCount = loadedCount;
        this.totalCount = totalCount;
        this.bitmap = bitmap;
        this.delay = delay;
    }

    @Override
    public void run() {
        // Every step is inside one try, so a failure at any step drops the remaining steps without
        // notice.
        try {
            activity.progressDialog.setMessage("Please wait. Loaded frames " + loadedCount + " out of " + totalCount);
            // These dimensions become the target size that FrameProcessingTask.cropBitmap scales
            // captured views to.
            activity.imageWidth = bitmap.getWidth();
            activity.imageHeight = bitmap.getHeight();
            activity.photoEditorView.getSource().setImageBitmap(bitmap);
            activity.dismissProgress();
            activity.getIntent().putExtra("delay", delay);
            View v = activity.toolsPanel.getView();
            SeekBar seekBar = v.findViewById(ResourceIds.seek1);
            // The activity is registered before setProgress, so it is also notified when the delay
            // changes the progress.
            seekBar.setOnSeekBarChangeListener(activity);
            seekBar.setProgress(delay);
            TextView display = v.findViewById(ResourceIds.seek1_display);
            // The label reads progress over max, for example 40/100.
            display.setText(seekBar.getProgress() + "/" + seekBar.getMax());
        } catch (Throwable ex) {
        }
    }
}
