package lib.pelvonor.com.gifsharelib.editor.frames;

import android.app.AlertDialog;
import android.view.View;

import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;

final class TopClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final BaseAction editor;

    TopClickListener(AlertDialog dialog, BaseAction editor) {
        this.dialog = dialog;
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        // Closes the chooser dialog, then sets ADD_AS_TOP before calling runTool, so runTool
        // runs with that tool type already set.
        this.dialog.dismiss();
        this.editor.setToolType(EditorAction.ADD_AS_TOP);
        this.editor.runTool();
    }
}
