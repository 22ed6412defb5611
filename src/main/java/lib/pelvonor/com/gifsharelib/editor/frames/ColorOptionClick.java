/*
 * Click handler for the color entry of the dialog built by EditorViews.showColorDialog; it opens
 * the color picker for the action, then closes that dialog.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;

final class ColorOptionClick implements View.OnClickListener {
    final BaseAction option;
    final AlertDialog dialog;

    ColorOptionClick(BaseAction option, AlertDialog dialog) {
        this.option = option;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        final BaseAction thisoption = option;
        // A stored color of 0 counts as unset, so the picker starts at yellow instead.
        EditorViews.showColorPicker(thisoption, thisoption.getColor() == 0 ? Color.YELLOW : option.getColor());
        dialog.dismiss();
    }
}
