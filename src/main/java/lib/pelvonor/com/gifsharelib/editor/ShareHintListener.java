/*
 * Reacts to a declined confirm dialog in EditImageActivity, with the action it was built with
 * choosing the response. Declining to leave shows a toast about saving, and the editor stays open.
 */
package lib.pelvonor.com.gifsharelib.editor;

import android.content.DialogInterface;
import android.widget.Toast;

import lib.pelvonor.com.gifsharelib.editor.action.ConfirmMessage;

/**
 * The "No" handler. Only the back prompt reacts. Declining a reset does nothing.
 */
class ShareHintListener implements DialogInterface.OnClickListener{
    final EditImageActivity activity;
    final ConfirmMessage action;
    ShareHintListener(EditImageActivity activity, ConfirmMessage action){
        this.activity=activity;
        this.action=action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case BACK_PRESSED:
                // Back handling is not run here, so the editor and its unsaved edits remain in
                // place.
                Toast.makeText(activity.getApplicationContext(),"To save click on Share/Save Button.", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
