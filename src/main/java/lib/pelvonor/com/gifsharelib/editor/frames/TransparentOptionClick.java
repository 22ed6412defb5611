/*
 * Click handler for the transparent entry, which is wired only for body tool types; it calls
 * onProgress with 0 on the action and closes the color dialog.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.app.AlertDialog;
import android.view.View;

import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;

final class TransparentOptionClick implements View.OnClickListener {
    final BaseAction option;
    final AlertDialog dialog;

    TransparentOptionClick(BaseAction option, AlertDialog dialog) {
        this.option = option;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        option.onProgress(0);
        dialog.dismiss();
    }
}
