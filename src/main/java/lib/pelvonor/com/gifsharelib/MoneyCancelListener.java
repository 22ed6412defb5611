package lib.pelvonor.com.gifsharelib;

import android.content.DialogInterface;

/**
 * Cancels the rate dialog and, like the rate button, stops asking for a rating.
 */
class MoneyCancelListener implements DialogInterface.OnClickListener {
    final Money money;

    MoneyCancelListener(Money money) {
        this.money = money;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // money is both the receiver and the argument.
        this.money.cancelRateDialog(this.money);
        AppPrefs.getInstance(this.money).setAskForRating(false);
    }
}
