/*
 * Updates one list item's view when its GIF has loaded. It hides that item's progress spinner,
 * shows the two share buttons and the edit button with the list activity as their click handler,
 * adds a delete button in the "saved" list, and restyles the image container.
 */
package lib.pelvonor.com.gifsharelib;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

class ShareControlsCallback implements OnGifReadyListener {
    final GifListActivity owner;
    final View rootView;

    ShareControlsCallback(GifListActivity gifListActivity, View gifview) {
        owner = gifListActivity;
        rootView = gifview;
    }

    @Override
    public void onGifReady(String gifUrl, Uri uri) {
        rootView.findViewById(ResourceIds.progress).setVisibility(View.GONE);
        // The buttons appear only while the list view is visible; the spinner and background
        // changes happen either way.
        if (owner.listView.getVisibility() == View.VISIBLE) {
            View shareg = rootView.findViewById(ResourceIds.shareg);
            shareg.setVisibility(View.VISIBLE);
            shareg.setOnClickListener(owner);
            View sharewhatsappg = rootView.findViewById(ResourceIds.sharewhatsappg);
            sharewhatsappg.setVisibility(View.VISIBLE);
            sharewhatsappg.setOnClickListener(owner);
            View edit = rootView.findViewById(ResourceIds.edit);
            edit.setVisibility(View.VISIBLE);
            edit.setOnClickListener(owner);
            // query is compared ignoring case, so "Saved" also shows delete; a null query skips
            // it.
            if (owner.query != null && owner.query.equalsIgnoreCase("saved")) {
                View delete = rootView.findViewById(ResourceIds.delete);
                delete.setVisibility(View.VISIBLE);
                delete.setOnClickListener(owner);
            }
        }
        LinearLayout image_container = (LinearLayout) rootView.findViewById(ResourceIds.firstgif);
        image_container.setBackgroundResource(DrawableIds.schedule_details);
        rootView.invalidate();
    }
}
