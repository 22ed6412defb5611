/*
 * Handles the "Close" button of the connection error dialog by finishing the editor activity,
 * which it reaches through the dialog's activity field.
 */
package lib.pelvonor.com.gifsharelib.editor;

import android.content.DialogInterface;

class CloseListener implements DialogInterface.OnClickListener{
    final ConnectionErrorDialog connectionDialog;
    CloseListener(ConnectionErrorDialog setDialog){
        this.connectionDialog=setDialog;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Gives up on loading and closes the editor.
        connectionDialog.activity.finish();
    }
}
