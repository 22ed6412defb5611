/*
 * Handles the Yes button of the editor's confirm dialog. For BACK_PRESSED it leaves the editor
 * without prompting again, and for RESTE it runs the reset stage; any other message does nothing.
 */
package lib.pelvonor.com.gifsharelib.editor;

import android.content.DialogInterface;

import lib.pelvonor.com.gifsharelib.editor.action.ConfirmMessage;

class ConfirmDialogListener implements DialogInterface.OnClickListener{
    final EditImageActivity activity;
    final ConfirmMessage action;
    ConfirmDialogListener(EditImageActivity activity, ConfirmMessage action){
        this.activity=activity;
        this.action=action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case BACK_PRESSED:
                activity.exitEditor();
                break;
            case RESTE:
                activity.runStage(EditImageActivity.EditorStage.RESET_EDITOR);
                break;
        }
    }
}
