/*
 * Applies a picked color both to the dialog's text field, as a preview, and to the editor's body
 * color, so the two stay in step.
 */
package lib.pelvonor.com.gifsharelib.editor.ui;

import lib.pelvonor.com.gifsharelib.editor.adapters.ColorPickerAdapter;

class ColorPickerListener implements ColorPickerAdapter.ColorSelectedListener {
    final AddTextDialog owner;
    ColorPickerListener(AddTextDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onColorSelected(int color) {
        owner.editText.setTextColor(color);
        owner.editor.setBodyColor(color);
    }
}
