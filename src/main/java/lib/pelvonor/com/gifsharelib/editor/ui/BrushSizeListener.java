/*
 * Handles a color pick from BrushDialog's adapter. It sets the editor's body color, reapplies the
 * brush settings and refreshes the tools adapter. It does nothing while the dialog has no editor.
 */
package lib.pelvonor.com.gifsharelib.editor.ui;

import lib.pelvonor.com.gifsharelib.editor.adapters.ColorPickerAdapter;

class BrushSizeListener implements ColorPickerAdapter.ColorSelectedListener
{
    final BrushDialog owner;

    BrushSizeListener(final BrushDialog owner_)
    {
        owner= owner_;
    }

    @Override
    public void onColorSelected(int color) {
        if(owner.editor != null) {
            owner.editor.setBodyColor(color);
            owner.editor.getActivity().photoEditor.applyBrushSettings();
            owner.editor.getActivity().toolsAdapter.notifyDataSetChanged();

        }
    }
}
