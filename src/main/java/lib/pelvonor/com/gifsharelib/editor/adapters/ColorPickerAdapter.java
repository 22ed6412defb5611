/*
 * Feeds a RecyclerView of color swatches built from a fixed list of color resources, and
 * highlights the swatch that matches the editor's current color. loadColors fills the static
 * colors array, which getItemCount, onBindViewHolder and ColorClickListener all index by position,
 * so it has to run before the list is laid out; the public constructor does this. The highlighted
 * row is kept in selectedView, which both binding and ColorClickListener update. A chosen color
 * leaves through ColorSelectedListener.
 */
package lib.pelvonor.com.gifsharelib.editor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lib.pelvonor.com.gifsharelib.ColorRes;
import lib.pelvonor.com.gifsharelib.LayoutIds;
import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;

/**
 * InShort recycler view to load color list and load each color view into it
 *
 */
public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> {

    private LayoutInflater inflater;
    /**
     * Static, so every instance shares one array; each loadColors call replaces it with a new
     * array holding the same resource ids.
     */
    static int colors[];
    private BaseAction editor;

    /**
     * Passing loadColors() as the argument to this(...) fills the static array before anything
     * else runs; editor is then set and supplies getColor for highlighting.
     */
    public ColorPickerAdapter(final Context context, BaseAction editor) {
        this(context, loadColors());
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.editor = editor;
    }

    /**
     * Leaves editor unset, so onBindViewHolder, which calls editor.getColor(), relies on editor
     * being set afterwards, as the public constructor does.
     */
    ColorPickerAdapter(final Context context, final int colors[]) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Array order is on-screen order, and the same index maps a tapped row back to its color; the
     * entries are resource ids that callers resolve with ContextCompat.getColor.
     */
    public static int[] loadColors() {
        colors = new int[]{ColorRes.Amaranth, ColorRes.Amber, ColorRes.Yellow,
                ColorRes.Amethyst, ColorRes.Apricot, ColorRes.Aquamarine,
                ColorRes.Azure, ColorRes.Baby_blue, ColorRes.Beige, ColorRes.Blue,
                ColorRes.Blue_green, ColorRes.Blue_violet, ColorRes.Blush,
                ColorRes.Bronze, ColorRes.Brown, ColorRes.Burgundy, ColorRes.Byzantium,
                ColorRes.Carmine, ColorRes.Cerise, ColorRes.Cerulean,
                ColorRes.Champagne, ColorRes.Chartreuse_green, ColorRes.Chocolate,
                ColorRes.Cobalt_blue, ColorRes.Coffee, ColorRes.Copper,
                ColorRes.Coral, ColorRes.Crimson, ColorRes.Cyan, ColorRes.Desert_sand,
                ColorRes.Electric_blue, ColorRes.Emerald, ColorRes.Erin,
                ColorRes.Gold, ColorRes.Gray, ColorRes.Green, ColorRes.Harlequin,
                ColorRes.Indigo, ColorRes.Ivory, ColorRes.Jade, ColorRes.Jungle_green,
                ColorRes.Lavender, ColorRes.Lemon, ColorRes.Lilac, ColorRes.Lime,
                ColorRes.Magenta, ColorRes.Magenta_rose, ColorRes.Maroon,
                ColorRes.Mauve, ColorRes.Navy_blue, ColorRes.Ochre, ColorRes.Olive,
                ColorRes.Orange, ColorRes.Orange_red, ColorRes.Orchid, ColorRes.Peach,
                ColorRes.Pear, ColorRes.Periwinkle, ColorRes.Persian_blue,
                ColorRes.Pink, ColorRes.Plum, ColorRes.Prussian_blue, ColorRes.Puce,
                ColorRes.Purple, ColorRes.Raspberry, ColorRes.Red,
                ColorRes.Red_violet, ColorRes.Rose, ColorRes.Ruby, ColorRes.Salmon,
                ColorRes.Sangria, ColorRes.Sapphire, ColorRes.Scarlet,
                ColorRes.Silver, ColorRes.Slate_gray, ColorRes.Spring_bud,
                ColorRes.Spring_green, ColorRes.Tan, ColorRes.Taupe,
                ColorRes.Teal, ColorRes.Turquoise, ColorRes.Ultramarine,
                ColorRes.Violet, ColorRes.Viridian, ColorRes.white};
        return colors;
    }
    @Override
    public int getItemCount() {
        // Reads the static array, so it depends on loadColors having already run.
        return colors.length;
    }

    Context context;
    ColorSelectedListener listener;
    /**
     * The row root currently highlighted; binding sets it when a row matches the editor color, and
     * a tap sets it after resetting the previous one to defaultColor.
     */
    View selectedView;
    /**
     * White, the background of every row that is not highlighted.
     */
    int defaultColor = Color.parseColor("#ffffff");

    public void setColorSelectedListener(ColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final ColorViewHolder holder,  final int position) {
        final View colorView = holder.colorView;
        // Resolved to an ARGB int so it can be compared with editor.getColor(); a row matches only
        // when both hold the same resolved value.
        int color = ContextCompat.getColor(context, colors[position]);
        colorView.setBackgroundColor(color);
        // Rows are recycled, so each bind sets the root background in both branches; otherwise a
        // reused row would keep the highlight from its old position.
        if (editor.getColor() == color) {
            holder.root.setBackgroundColor(ContextCompat.getColor(context, ColorRes.Baby_blue));
            this.selectedView = holder.root;
        } else {
            holder.root.setBackgroundColor(defaultColor);
        }
    }

    @Override
    public ColorViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = inflater.inflate(LayoutIds.color_picker_item_list, parent, false);
        return new ColorViewHolder(v);
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        View colorView;
        View root;

        public ColorViewHolder(final View itemView) {
            super(itemView);
            this.root = itemView;
            colorView = root.findViewById(ResourceIds.color_picker_view);
            // One listener per holder, created once; it reads the adapter position at click time,
            // so it stays correct after the holder is rebound.
            itemView.setOnClickListener(new ColorClickListener(this,
                    ColorPickerAdapter.this));

        }
    }

    public interface ColorSelectedListener {
        /**
         * Receives the resolved color int, not the resource id.
         */
        public void onColorSelected(int colorCode);
    }
}
