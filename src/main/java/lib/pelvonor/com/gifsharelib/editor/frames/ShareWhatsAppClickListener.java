/*
 * Handles a tap on the WhatsApp button by building the same image/gif send as the general share
 * button, with a content Uri for the GIF and a read grant, but addressed to one package so no
 * chooser is shown.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;

/**
 * The preview popup's WhatsApp button: sends the created GIF to WhatsApp only.
 */
final class ShareWhatsAppClickListener implements View.OnClickListener {
    final File shareFile;
    final EditImageActivity activity;

    ShareWhatsAppClickListener(File shareFile, EditImageActivity activity) {
        this.shareFile = shareFile;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Uri shareUri = CacheFiles.getShareUri(shareFile, activity.getApplicationContext(), "normal.gif");
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/gif");
        // Restricted to the WhatsApp package; if it is not installed, nothing happens.
        shareIntent.setPackage("com.whatsapp");
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
        // The read grant lets WhatsApp open the content Uri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // Started directly rather than through a chooser, since the package already fixes the
            // only possible target.
            activity.startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
        }
    }
}
