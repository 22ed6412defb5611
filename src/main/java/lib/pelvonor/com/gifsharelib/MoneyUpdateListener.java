package lib.pelvonor.com.gifsharelib;

import android.content.DialogInterface;

/**
 * Opens the store page and stops asking for a rating; which button was pressed is ignored.
 */
class MoneyUpdateListener implements DialogInterface.OnClickListener {
    final Money money;

    MoneyUpdateListener(Money money) {
        this.money = money;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Money.openStorePage(this.money);
        AppPrefs.getInstance(this.money).setAskForRating(false);
    }
}
