/*
 * Glide listener for the animated thumbnails in TextureAdapter rows: when the GIF is ready it
 * hides the holder's progress bar, and on failure it changes nothing, so the bar stays visible.
 * Both callbacks return false, which under Glide's RequestListener contract lets Glide go on to
 * set the result or error drawable on the target itself.
 */
package lib.pelvonor.com.gifsharelib.editor.adapters;

import android.view.View;

import com.bumptech.glide.load.engine.GlideException;

class GifRequestListener implements com.bumptech.glide.request.RequestListener<com.bumptech.glide.load.resource.gif.GifDrawable>
{
     final TextureAdapter adapter;
     final TextureAdapter.TextureViewHolder holder;
    GifRequestListener(TextureAdapter adapter, TextureAdapter.TextureViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, Object model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
