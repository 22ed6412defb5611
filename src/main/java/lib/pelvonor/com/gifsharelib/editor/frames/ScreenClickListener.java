package lib.pelvonor.com.gifsharelib.editor.frames;

import android.app.AlertDialog;
import android.view.View;

import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;

final class ScreenClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final BaseAction editor;

    ScreenClickListener(AlertDialog dialog, BaseAction editor) {
        this.dialog = dialog;
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        // Closes the chooser dialog and sets ADD_AS_SCREEN before calling runTool, so runTool
        // runs with that tool type already set.
        this.dialog.dismiss();
        this.editor.setToolType(EditorAction.ADD_AS_SCREEN);
        this.editor.runTool();
        this.dialog.dismiss();
    }
}
