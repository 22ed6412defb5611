/*
 * Recovers the editor after a failure by hiding progress, showing an error toast and redrawing the
 * image.
 */
package lib.pelvonor.com.gifsharelib.editor.handler;

import android.widget.Toast;

import lib.pelvonor.com.gifsharelib.editor.frames.BitmapEffects;

class ErrorRunnable implements Runnable {
    final BaseEditMode editMode;

    ErrorRunnable(BaseEditMode owner) {
        editMode = owner;

    }

    @Override
    public void run() {
        editMode.getActivity().dismissProgress();
        Toast.makeText(editMode.getActivity(), "Error,Please try again.", Toast.LENGTH_SHORT).show();
        // Resets the source view to a bitmap reloaded from the activity, so the screen no longer
        // depends on the failed task.
        editMode.getTarget().getActivity().photoEditorView.getSource().setImageBitmap(BitmapEffects.loadEditedOrOriginal(editMode.getActivity()));
    }
}
