/*
 * Dialog button listener that holds a BrushEditAction; pressing its button runs no code.
 */
package lib.pelvonor.com.gifsharelib.editor.handler;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final BrushEditAction action;

    CancelDialogListener(BrushEditAction action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
