/*
 * Sets Glide's disk cache to an ExternalCacheFactory for the context, sized 1048576000 bytes,
 * which is 1000 × 1024 × 1024.
 */
package lib.pelvonor.com.gifsharelib;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

public class CacheModule extends AppGlideModule {
    public CacheModule() {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        int diskCacheSize = 1048576000;
        builder.setDiskCache(new ExternalCacheFactory(context, diskCacheSize));
    }
}
