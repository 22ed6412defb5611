/*
 * Click handler for the texture entry of the color dialog; it opens the activity's texture dialog
 * for the action, then closes the color dialog.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.app.AlertDialog;
import android.view.View;

import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;

final class TextureOptionClick implements View.OnClickListener {
    final BaseAction option;
    final AlertDialog dialog;

    TextureOptionClick(BaseAction option, AlertDialog dialog) {
        this.option = option;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        option.getActivity().textureDialog.show(option);
        dialog.dismiss();
    }
}
