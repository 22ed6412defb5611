/*
 * Runnable that stores the current wall-clock time in milliseconds in the owning OverlayView's
 * timestamp field; any exception is ignored.
 */
package lib.pelvonor.com.gifsharelib.editor.ui;

class TimestampUpdater implements Runnable {

    final OverlayView owner;

    TimestampUpdater(OverlayView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.timestamp = System.currentTimeMillis();
        } catch (Exception e) {
        }
    }
}
