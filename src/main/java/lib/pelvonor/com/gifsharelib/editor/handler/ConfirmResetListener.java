/*
 * On the button it is attached to, resets the photo editor, empties the brush action's frames and
 * texture, and then has the tools adapter redraw its items.
 */
package lib.pelvonor.com.gifsharelib.editor.handler;

import android.content.DialogInterface;

class ConfirmResetListener implements DialogInterface.OnClickListener {

    final BrushEditAction action;

    ConfirmResetListener(BrushEditAction action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        action.getActivity().photoEditor.reset();
        action.clearFrames(null);
        action.setTexture(null);
        action.getActivity().toolsAdapter.notifyDataSetChanged();
    }

}
