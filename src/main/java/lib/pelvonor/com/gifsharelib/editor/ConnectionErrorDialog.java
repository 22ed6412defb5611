/*
 * Runnable posted with runOnUiThread when the initial image load fails. It closes the progress
 * dialog and shows a non-cancelable alert. The Re-try button restarts initialization through
 * RetryListener, and the Close button is handled by CloseListener.
 */
package lib.pelvonor.com.gifsharelib.editor;

import android.app.AlertDialog;

class ConnectionErrorDialog implements Runnable {
    final EditImageActivity activity;
    ConnectionErrorDialog(EditImageActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.dismissProgress();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity.getActivity());
        alertDialogBuilder.setTitle("Internate Connection Issue.");
        alertDialogBuilder
                .setMessage("Please Connect to the internate and re-try again.").setCancelable(false)
                .setPositiveButton("Re-try", new RetryListener(this));
        alertDialogBuilder.setNegativeButton("Close", new CloseListener(this));
        alertDialogBuilder.show();
    }
}
