/*
 * Runnable that EditorViews.postMessage posts so that the progress dialog's text changes on the UI
 * thread, never on the worker thread.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;

final class MessageUpdater implements Runnable {
    final EditImageActivity activity;
    final String message;

    MessageUpdater(EditImageActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.progressDialog.setMessage(message);
    }
}
