/*
 * Binds cursor rows of image URLs into a grid of thumbnails and chooses how to load each one from
 * the editor's current tool type. CursorAdapter moves the cursor to the row before bindCursorView
 * runs. Each row's Glide request hides that row's progress bar through GifRequestListener or
 * TextureDrawableListener once the image is ready. Each row view carries a string tag built from
 * the row id and URL, and every row click goes to the single TextureDialog, whose handler receives
 * the tapped view and its tag.
 */
package lib.pelvonor.com.gifsharelib.editor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import b.b.a.a.a.b.q;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import lib.pelvonor.com.gifsharelib.LayoutIds;
import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;
import lib.pelvonor.com.gifsharelib.editor.ui.TextureDialog;

public class TextureAdapter extends CursorAdapter<TextureAdapter.TextureViewHolder> {
    /**
     * editor supplies the tool type read on every bind; clickListener is attached to every row
     * view.
     */
    BaseAction editor;
    TextureDialog clickListener;
    public TextureAdapter(Context context, Cursor cursor, BaseAction editor, TextureDialog clickListener) {
        super(context, cursor);
        this.editor = editor;
        this.clickListener = clickListener;
    }

    /**
     * A fresh listener per request binds the callback to this holder, so it hides the progress bar
     * of this row only.
     */
    private com.bumptech.glide.request.RequestListener<com.bumptech.glide.load.resource.gif.GifDrawable> createGifListener(final TextureViewHolder holder) {

        return new GifRequestListener(this, holder);

    }

    /**
     * Used only by the shape, camera, video clip and gallery branch, which loads a plain Drawable
     * instead of forcing GIF decoding.
     */
    private com.bumptech.glide.request.RequestListener<Drawable> createDrawableListener(final TextureViewHolder holder) {

        return new TextureDrawableListener(this, holder);

    }

    /**
     * Called from CursorAdapter.onBindViewHolder after the cursor is moved, so every column read
     * here comes from the current row. The four branches differ in decoding, cropping, URL suffix
     * and tag format; all of them read the imageurl column.
     */
    public void bindCursorView(final TextureViewHolder holder, Cursor cursor) {
        String imageUrl;
        String type;
        // The row id starts every tag, separated from the URL by "pelvonor".
        Long id = cursor.getLong(cursor.getColumnIndex("_id"));
        if (editor.getToolType() == EditorAction.ADD_OVVERLAY) {
            imageUrl = cursor.getString(cursor.getColumnIndex("imageurl"));
            // The visible thumbnail requests the URL with "=s60" appended, centre-cropped;
            // DiskCacheStrategy.DATA keeps the retrieved data on disk for later loads.
            Glide.with(context).asGif()
                    .listener(createGifListener(holder))
                    .load(imageUrl + "=s60")
                    .apply(new com.bumptech.glide.request.RequestOptions().centerCrop())
                    .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                    .into(holder.imageView);

            // A second request with the "=-rj" suffix uses submit(), which has no view target, so
            // the result is only fetched into Glide's caches; the tag below stores this same URL.
            Glide.with(context)
                    .load(imageUrl+"=-rj")
                    .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                    .submit();

            // For example, id 12 with URL u gives "12pelvonor" + u + "=-rj".
            holder.itemView.setTag(id+"pelvonor"+imageUrl+"=-rj");
        } else if (editor.getToolType() == EditorAction.ANIMATION_ADD) {
            // Animation rows load the GIF at its plain URL without cropping, and the tag is the
            // two-part id plus URL.
            imageUrl = cursor.getString(cursor.getColumnIndex("imageurl"));
            Glide.with(context).asGif()
                    .listener(createGifListener(holder))
                    .load(imageUrl)

                    .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                    .into(holder.imageView);

            holder.itemView.setTag(id+"pelvonor"+imageUrl);

        } else if (editor.getToolType() == EditorAction.SHAPE_ADD
                ||editor.getToolType() == EditorAction.CAMERA_PIC_ADD
                ||editor.getToolType() == EditorAction.VEDIO_CLIP_ADD
                ||editor.getToolType() == EditorAction.GALLERY_PIC_ADD) {
            // These tools load any image type as a Drawable, so TextureDrawableListener is the one
            // that hides the progress bar.
            imageUrl = cursor.getString(cursor.getColumnIndex("imageurl"));

            Glide.with(context)
                    .load(imageUrl)
                    .listener(createDrawableListener(holder))
                    .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                    .into(holder.imageView);

            holder.itemView.setTag(id+"pelvonor"+imageUrl);

        } else {
            imageUrl = cursor.getString(cursor.getColumnIndex("imageurl"));
            // Default branch: a centre-cropped GIF at the plain URL.
            Glide.with(context).asGif()
                    .load(imageUrl)
                    .listener(createGifListener(holder))
                    .apply(new com.bumptech.glide.request.RequestOptions().centerCrop())
                    .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                    .into(holder.imageView);
            // Other tools also store the imagetype column, making a three-part tag. For example,
            // id 5, URL u and type t give "5pelvonor" + u + "pelvonor" + t.
            type  = cursor.getString(cursor.getColumnIndex("imagetype"));
            holder.itemView.setTag(id+"pelvonor"+imageUrl+"pelvonor"+type);
        }

    }

    /**
     * Inflates row_teture for every view type; the holder constructor wires up the click listener
     * and the progress drawable.
     */
    public TextureViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.row_teture, parent, false);
        return new TextureViewHolder(v);
    }

    class TextureViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        /**
         * This field hides RecyclerView.ViewHolder's own itemView field and is assigned the same
         * view; bindCursorView tags it.
         */
        View itemView;
        ProgressBar progressBar;

        TextureViewHolder(View v) {
            super(v);
            itemView = v;


            imageView = (ImageView) v.findViewById(ResourceIds.imgSticker);
            // Semi-transparent gray backdrop behind whatever the image view shows.
            imageView.setBackgroundColor(Color.parseColor("#80bebebe"));
            progressBar = (ProgressBar) v.findViewById(ResourceIds.progresstexture);
            q doubleBounce = new b.b.a.a.a.c.a_2();
            doubleBounce.b(-65536);
            // The bar starts visible, and only a ready callback from one of the Glide listeners
            // hides it, so a failed load leaves it showing.
            progressBar.setIndeterminateDrawable(doubleBounce);
            // Every row sends clicks to the one TextureDialog passed in, not to a listener made
            // for each row.
            itemView.setOnClickListener(clickListener);
        }


    }

}
