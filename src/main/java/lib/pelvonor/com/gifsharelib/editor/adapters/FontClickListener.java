/*
 * Handles a tap on one font row of FontPickerAdapter by painting the tapped text view Yellow and
 * returning the previously selected view to the default white. It then stores the tapped view as
 * selectedView and passes the font resource id at the row's current position to the listener.
 */
package lib.pelvonor.com.gifsharelib.editor.adapters;

import android.support.v4.content.ContextCompat;
import android.view.View;

import lib.pelvonor.com.gifsharelib.ColorRes;

class FontClickListener implements View.OnClickListener
{
     final FontPickerAdapter.FontViewHolder holder;
    final FontPickerAdapter adapter;

    FontClickListener(FontPickerAdapter.FontViewHolder holder, FontPickerAdapter adapter)
    {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        holder.fontView.setBackgroundColor(ContextCompat.getColor(adapter.context, ColorRes.Yellow));
        if (null != adapter.selectedView && holder.fontView != adapter.selectedView) {
            adapter.selectedView
                    .setBackgroundColor(adapter.defaultColor);
        }
        adapter.selectedView = holder.fontView;
        if (null != adapter.listener) {
            adapter.listener.onFontSelected(adapter.fonts[holder.getAdapterPosition()]);
        }
    }
}
