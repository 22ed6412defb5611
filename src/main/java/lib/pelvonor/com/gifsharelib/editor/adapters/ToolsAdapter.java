/*
 * Lists editor tools in a RecyclerView, fills its item list through DashboardMenu.populate, and
 * renders each tool as a label plus either an icon or a color swatch. Color-type tools show their
 * BaseAction's texture GIF when it has a texture URL; otherwise they show a swatch filled with
 * that action's color or with the icon resource's color. Taps go through ToolClickListener, which
 * reads items by the holder's layout position. refreshItems repopulates that same list and
 * notifies the view, so positions and items stay in step.
 */
package lib.pelvonor.com.gifsharelib.editor.adapters;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import lib.pelvonor.com.gifsharelib.DrawableIds;
import lib.pelvonor.com.gifsharelib.LayoutIds;
import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;
import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;
import lib.pelvonor.com.gifsharelib.editor.ui.DashboardMenu;

public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ToolViewHolder> {
    /**
     * One list instance filled in place by DashboardMenu.populate and read by position from
     * ToolClickListener.
     */
    List<ToolItem> items = new ArrayList<>();
    EditImageActivity activity;

    public ToolsAdapter(EditImageActivity activity) {
        this.activity = activity;
        // The first menu is built with a null editor, so no row has a current action yet.
        refreshItems(null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Hands the same list instance to populate, then rebinds every row with a full
     * notifyDataSetChanged.
     */
    public void refreshItems(final BaseAction editor) {
        DashboardMenu.populate(items, activity, editor);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ToolViewHolder holder, int position) {
        final ToolItem toolItem = items.get(position);
        holder.labelView.setText(toolItem.label);
        // Rows are recycled, so visibility and alpha are reset here before the branches below
        // change them.
        holder.iconView.setVisibility(View.VISIBLE);
        holder.colorPickerView.setVisibility(View.GONE);
        holder.iconView.setImageAlpha(255);
        if (EditorAction.BLANK == toolItem.toolType) {
            // BLANK tools keep their row and label but show a fully transparent icon (alpha 0).
            holder.iconView.setImageAlpha(0);
        } else {
            // These three color tools show the current color or texture instead of a static icon.
            if (EditorAction.CHANGE_BODY_COLOR_OR_TEXTURE == toolItem.toolType
                    || EditorAction.BRUSH_BODY_COLOR_OR_TEXTURE == toolItem.toolType
                    || EditorAction.FRAME_BORDER_OPEN_COLOR == toolItem.toolType
                    ) {
                String textureUrlImg = null;
                // A texture takes priority over a color: a non-null texture URL from colorSource
                // switches the row to the GIF image.
                if (null != toolItem.colorSource && null != toolItem.colorSource.getTextureUrl()) {
                    textureUrlImg = toolItem.colorSource.getTextureUrl();
                }
                if (null == textureUrlImg) {
                    holder.iconView.setVisibility(View.GONE);
                    holder.colorPickerView.setVisibility(View.VISIBLE);
                    // Here iconRes is read as a color resource, and it is the swatch color only
                    // when colorSource is null; otherwise colorSource.getColor() replaces it.
                    int color = ContextCompat.getColor(activity, toolItem.iconRes);

                    if (null != toolItem.colorSource) {
                        color = toolItem.colorSource.getColor();
                    }
                    // The cast requires the swatch view's background to be a GradientDrawable;
                    // setColor fills it and keeps its shape.
                    GradientDrawable mDrawable = (GradientDrawable) holder.colorPickerView.getBackground();
                    mDrawable.setColor(color);
                } else {
                    holder.colorPickerView.setVisibility(View.GONE);
                    holder.iconView.setBackgroundResource(DrawableIds.colorpicker_background);
                    Glide.with(holder.iconView.getContext())
                            .asGif().load(textureUrlImg)
                            .apply(new com.bumptech.glide.request.RequestOptions().centerCrop())
                            .into(holder.iconView);
                }
                holder.iconView.invalidate();
            } else {
                // Ordinary tools show their icon resource over a selector background.
                holder.iconView.setBackgroundResource(DrawableIds.photogrid_list_selector);
                holder.iconView.setImageResource(toolItem.iconRes);
            }
        }
    }

    @Override
    public ToolViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.row_editing_tools, parent, false);
        return new ToolViewHolder(v);
    }

    class ToolViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView labelView;
        View colorPickerView;

        ToolViewHolder(final View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(ResourceIds.imgToolIcon);
            labelView = (TextView) itemView.findViewById(ResourceIds.txtTool);
            colorPickerView = itemView.findViewById(ResourceIds.colorpicker);
            // One listener per holder; it looks up the item at click time through
            // getLayoutPosition, so a rebind needs no new listener.
            itemView.setOnClickListener(new ToolClickListener(this,
                    ToolsAdapter.this));
        }
    }

    /**
     * One menu entry: toolType decides what a tap runs and which rendering branch is used.
     * colorSource, when set, supplies the color or texture shown and is reused by
     * ToolClickListener instead of creating a new action.
     */
    public static class ToolItem {
        private String text = null;
        private Integer colorValue = null;
        private String label;
        private int iconRes;
        EditorAction toolType;
        BaseAction colorSource;

        public ToolItem(String label, int iconRes, EditorAction toolType, BaseAction colorSource) {
            this.label = label;
            this.iconRes = iconRes;
            this.toolType = toolType;
            this.colorSource = colorSource;
        }
    }
}
