/*
 * Handles a tap on one swatch row of ColorPickerAdapter by reading and writing the adapter's
 * package-visible fields directly. It highlights the tapped row's root in Baby_blue, returns the
 * previous row to the default color, and records the new row as selectedView.
 */
package lib.pelvonor.com.gifsharelib.editor.adapters;

import android.support.v4.content.ContextCompat;
import android.view.View;

import lib.pelvonor.com.gifsharelib.ColorRes;

class ColorClickListener implements View.OnClickListener
{
     final ColorPickerAdapter.ColorViewHolder holder;
    final ColorPickerAdapter adapter;
    ColorClickListener(ColorPickerAdapter.ColorViewHolder holder, ColorPickerAdapter adapter)
    {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        holder.root.setBackgroundColor(ContextCompat.getColor(adapter.context, ColorRes.Baby_blue));
        if (null != adapter.selectedView && holder.root != adapter.selectedView) {
            adapter.selectedView
                    .setBackgroundColor(adapter.defaultColor);
        }
        adapter.selectedView = holder.root;
        if (null != adapter.listener) {
            // The position indexes the shared colors array, and the id found there is resolved to
            // an ARGB int, so listeners get a color value rather than a resource id.
            adapter.listener.onColorSelected(ContextCompat.getColor(
                        adapter.context, adapter.colors[holder.getAdapterPosition()]));
        }
    }
}
