/*
 * Glide listener for the Drawable loads in TextureAdapter's shape, camera, video clip and gallery
 * rows: onResourceReady hides the row holder's progress bar, and onLoadFailed leaves it visible.
 * Returning false from both lets Glide apply the result or the error to the target as usual.
 */
package lib.pelvonor.com.gifsharelib.editor.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.engine.GlideException;

class TextureDrawableListener implements com.bumptech.glide.request.RequestListener<Drawable>
{
    final TextureAdapter adapter;
    final TextureAdapter.TextureViewHolder holder;
    TextureDrawableListener(TextureAdapter adapter, TextureAdapter.TextureViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target,  com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
