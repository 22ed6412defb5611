package lib.pelvonor.com.gifsharelib.editor.adapters;

import android.view.View;

import com.bumptech.glide.load.b.B;

/**
 * Same spinner handling as TextureDrawableListener, for rows loaded through createGifListener.
 */
class GifRequestListener implements b.a.a.f.g<com.bumptech.glide.load.d.e.c_2>
{
     final TextureAdapter adapter;
     final TextureAdapter.TextureViewHolder holder;
    GifRequestListener(TextureAdapter adapter, TextureAdapter.TextureViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean a(B e, Object model, b.a.a.f.a.h<com.bumptech.glide.load.d.e.c_2> target, boolean isFirstResource) {
        // On failure the progress bar stays as it is.
        return false;
    }

    @Override
    public boolean a(com.bumptech.glide.load.d.e.c_2 resource, Object model, b.a.a.f.a.h<com.bumptech.glide.load.d.e.c_2> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        // Success hides the spinner and changes nothing else.
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
