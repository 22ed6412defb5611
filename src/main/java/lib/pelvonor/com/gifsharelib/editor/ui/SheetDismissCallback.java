/*
 * Dismisses the TextureDialog fragment once its bottom sheet reaches STATE_HIDDEN; any failure to
 * dismiss is ignored, and sliding and other states do nothing.
 */
package lib.pelvonor.com.gifsharelib.editor.ui;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class SheetDismissCallback extends BottomSheetBehavior.BottomSheetCallback {
    final TextureDialog owner;

    SheetDismissCallback(TextureDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            try {
                owner.dismiss();
            } catch (Throwable t) {
            }
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
