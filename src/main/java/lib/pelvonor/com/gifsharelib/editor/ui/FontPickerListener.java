/*
 * Applies a picked font: the integer id is turned into a Typeface by EditorViews.loadTypeface for
 * the dialog's text field, and the same id is stored on the editor with setFont.
 */
package lib.pelvonor.com.gifsharelib.editor.ui;

import android.graphics.Typeface;

import lib.pelvonor.com.gifsharelib.editor.adapters.FontPickerAdapter;
import lib.pelvonor.com.gifsharelib.editor.frames.EditorViews;

class FontPickerListener implements FontPickerAdapter.FontSelectedListener {
    final AddTextDialog owner;

    FontPickerListener(AddTextDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onFontSelected(int typeface) {
        Typeface face = EditorViews.loadTypeface(typeface, owner.getActivity().getApplicationContext());
        owner.editText.setTypeface(face);
        owner.editor.setFont(typeface);
    }
}
