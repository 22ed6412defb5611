package lib.pelvonor.com.gifsharelib.editor.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.b.B;

/**
 * Hides the row's progress bar once a static image has loaded for the row.
 */
class TextureDrawableListener implements b.a.a.f.g<Drawable>
{
    final TextureAdapter adapter;
    final TextureAdapter.TextureViewHolder holder;
    TextureDrawableListener(TextureAdapter adapter, TextureAdapter.TextureViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean a(B e, Object model, b.a.a.f.a.h<Drawable> target, boolean isFirstResource) {
        // On failure the progress bar is left visible.
        return false;
    }

    @Override
    public boolean a(Drawable resource, Object model, b.a.a.f.a.h<Drawable> target,  com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        // Only the spinner is touched here, and the image view is left as it is.
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
