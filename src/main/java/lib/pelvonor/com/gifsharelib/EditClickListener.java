/*
 * Opens the editor for the GIF shown on the detail screen, passing its URL with a "gif" type
 * extra.
 */
package lib.pelvonor.com.gifsharelib;

import android.content.Intent;
import android.view.View;

import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;

class EditClickListener implements View.OnClickListener {
    final GifDetailActivity activity;

    EditClickListener(GifDetailActivity gifDetailActivity) {
        activity =gifDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // gifUrl is read at tap time, so taps made before the detail screen has a URL are ignored.
        if (activity.gifUrl != null) {
            Intent intent = new Intent(activity, EditImageActivity.class);
            intent.putExtra("type", "gif");
            intent.putExtra("gifurl",  activity.gifUrl);
            activity.startActivity(intent);
        }
    }
}
