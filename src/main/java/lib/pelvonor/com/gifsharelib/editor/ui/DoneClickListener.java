/*
 * Handles the done button: hides the keyboard, closes the dialog and, for non-empty text only,
 * sets and applies it on the editor.
 */
package lib.pelvonor.com.gifsharelib.editor.ui;

import android.text.TextUtils;
import android.view.View;

class DoneClickListener implements View.OnClickListener {
    final AddTextDialog owner;

    DoneClickListener(AddTextDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.inputMethod.hideSoftInputFromWindow(v.getWindowToken(), 0);
        try {
            owner.dismiss();
        } catch (Throwable t) {
        }
        String text = owner.editText.getText().toString();
        // Empty text leaves the editor's text as it was.
        if (!TextUtils.isEmpty(text)) {
            owner.editor.setText(text);
            owner.editor.apply();
        }
    }
}
