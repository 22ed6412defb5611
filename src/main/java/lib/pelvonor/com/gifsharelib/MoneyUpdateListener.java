package lib.pelvonor.com.gifsharelib;

import android.content.DialogInterface;

/**
 * Starts the update and clears the rated flag; which button was pressed is ignored.
 */
class MoneyUpdateListener implements DialogInterface.OnClickListener {
    final Money money;

    MoneyUpdateListener(Money money) {
        this.money = money;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Money.startUpdate(this.money);
        AppPrefs.getInstance(this.money).setAppRated(false);
    }
}
