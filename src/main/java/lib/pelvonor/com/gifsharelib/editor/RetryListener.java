/*
 * Re-try button of the connection error alert: it reruns the INIT_EDITOR stage on the activity
 * held by that alert.
 */
package lib.pelvonor.com.gifsharelib.editor;

import android.content.DialogInterface;

class RetryListener implements DialogInterface.OnClickListener{
    final ConnectionErrorDialog connectionDialog;
    RetryListener(ConnectionErrorDialog setDialog){
        this.connectionDialog=setDialog;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        connectionDialog.activity.runStage(EditImageActivity.EditorStage.INIT_EDITOR);
    }
}
