/*
 * Runs on the UI thread after GifLoadListener has saved ANIMATION_ADD frames: refreshes the
 * editor, then closes the sheet, ignoring any failure to dismiss.
 */
package lib.pelvonor.com.gifsharelib.editor.ui;

class DismissAfterAddTask implements Runnable {
    final GifLoadListener owner;

    DismissAfterAddTask(GifLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.editor.refresh();
        try {
            owner.owner.dismiss();
        } catch (Throwable t) {}
    }
}
