/*
 * Sets the splash status text to a granted message; startNextActivity posts it through
 * runOnUiThread, so the view is changed on the UI thread.
 */
package pelvonor.com.goodmorninggif;

class PermissionsGrantedTask implements Runnable {
    final SplashPermissionsActivity activity;

    PermissionsGrantedTask(SplashPermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.statusText.setText("Permissions granted...");
    }
}
