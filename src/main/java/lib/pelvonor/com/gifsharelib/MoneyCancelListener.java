package lib.pelvonor.com.gifsharelib;

import android.content.DialogInterface;

/**
 * Cancels the update and, like the update button, clears the rated flag.
 */
class MoneyCancelListener implements DialogInterface.OnClickListener {
    final Money money;

    MoneyCancelListener(Money money) {
        this.money = money;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // money is both the receiver and the argument.
        this.money.cancelUpdate(this.money);
        AppPrefs.getInstance(this.money).setAppRated(false);
    }
}
