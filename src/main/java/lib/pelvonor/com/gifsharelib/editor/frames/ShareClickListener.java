/*
 * Handles a tap on the share button by turning the GIF file into a content Uri and offering it to
 * any app that accepts an image/gif send, through the system chooser. Both fields are set once at
 * construction, so one listener always shares the same file.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;

/**
 * The preview popup's share button: sends the created GIF through the chooser.
 */
final class ShareClickListener implements View.OnClickListener {
    /**
     * The Uri is built from this file on every click rather than once at construction.
     */
    final File shareFile;
    final EditImageActivity activity;

    ShareClickListener(File shareFile, EditImageActivity activity) {
        this.shareFile = shareFile;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The GIF is shared through a content Uri of a copy named "normal.gif".
        Uri shareUri = CacheFiles.getShareUri(shareFile, activity.getApplicationContext(), "normal.gif");
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/gif");
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        // An empty EXTRA_TEXT gives receivers that read a caption no text.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
        // Without this read grant the receiving app cannot open the content Uri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no app can take the intent, the click does nothing.
        try {
            activity.startActivity(Intent.createChooser(shareIntent, ""));
        } catch (ActivityNotFoundException ex) {
        }
    }
}
