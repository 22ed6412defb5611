/*
 * Shares a downloaded GIF file once Glide delivers it. A share URI named "normal.gif" is made from
 * the file, and actionId then chooses between a general chooser and a send aimed at one fixed app
 * package. tagParts supplies the text sent with the image. A failed load starts nothing, and both
 * callbacks return false, leaving Glide's default handling in place.
 */
package lib.pelvonor.com.gifsharelib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import lib.pelvonor.com.gifsharelib.editor.frames.CacheFiles;

class ShareImageListener implements com.bumptech.glide.request.RequestListener<File> {
    final GifListActivity activity;
    final int actionId;
    final String[] tagParts;

    ShareImageListener(GifListActivity gifListActivity, int actionClicked, String[] tagParts) {
        activity = gifListActivity;
        actionId = actionClicked;
        this.tagParts = tagParts;
    }

    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<File> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(File resource, Object model, com.bumptech.glide.request.target.Target<File> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {

        Uri shareUri = CacheFiles.getShareUri(resource, activity.getApplicationContext(), "normal.gif");
        // actionId is compared with view ids; any other id creates the URI but starts no activity.
        if (ResourceIds.shareg == actionId) {
            Intent shareintent = new Intent();
            shareintent.setAction(Intent.ACTION_SEND);
            shareintent.setType("image/gif");
            shareintent.putExtra(Intent.EXTRA_STREAM, shareUri);
            // tagParts must hold at least two entries; index 1 is sent as the text.
            shareintent.putExtra(Intent.EXTRA_TEXT, tagParts[1]);
            // The read-permission flag lets the receiving app open the content URI.
            shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser makes the user pick the target app each time, under an empty title.
            Intent intentPick = Intent.createChooser(shareintent, "");
            activity.startActivity(intentPick);


        } else if (ResourceIds.sharewhatsappg == actionId) {

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/gif");
            // setPackage limits the intent to one app. If that app is missing, startActivity
            // throws ActivityNotFoundException, which is caught, so the tap has no effect.
            share.setPackage("com.whatsapp");
            share.putExtra(Intent.EXTRA_STREAM, shareUri);
            share.putExtra(Intent.EXTRA_TEXT, tagParts[1]);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(share);
            } catch (ActivityNotFoundException ex) {
            }

        }
        return false;
    }
}
