/*
 * Click handler that closes the popup it holds; createPreviewPopup attaches it to the preview
 * popup's close button.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.view.View;
import android.widget.PopupWindow;

final class DismissOnClick implements View.OnClickListener {
    final PopupWindow popupWindow;

    DismissOnClick(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
    }
}
