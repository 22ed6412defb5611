/*
 * Dismisses the dialog and resets the launch count. Unlike the cancel and rate listeners, it
 * leaves the ask-for-rating setting as it was.
 */
package lib.pelvonor.com.gifsharelib;

import android.content.DialogInterface;

class MoneyDismissListener implements DialogInterface.OnClickListener {
    final Money money;

    MoneyDismissListener(Money money) {
        this.money = money;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppPrefs.getInstance(this.money).resetLaunchCount();
    }
}
