/*
 * Builds Glide's disk cache in the app's external cache directory, inside a subfolder named by
 * cacheName ("gifshare" by default), with a size limit of cacheSize bytes. When the platform
 * reports no external cache directory, build yields no cache.
 */
package lib.pelvonor.com.gifsharelib;

import android.content.Context;

import java.io.File;

class ExternalCacheFactory implements com.bumptech.glide.load.engine.cache.DiskCache.Factory {
    private final String cacheName;
    private final Context context;
    private final int cacheSize;

    public ExternalCacheFactory(Context context, int cacheSize){
        this(context, "gifshare", cacheSize);
    }


    public ExternalCacheFactory(Context context, String cacheName, int cacheSize){
        this.context = context;
        this.cacheName = cacheName;
        this.cacheSize = cacheSize;
    }

    @Override
    public com.bumptech.glide.load.engine.cache.DiskCache build() {
        File cacheDirectory;
        // A null cacheName puts the cache directly in the external cache directory instead of a
        // subfolder.
        if(cacheName != null && context.getExternalCacheDir() != null){
            cacheDirectory = new File(context.getExternalCacheDir(), cacheName);
        }else{
            cacheDirectory = context.getExternalCacheDir();
        }
        // cacheDirectory is null when getExternalCacheDir() returns null; build then returns null.
        return cacheDirectory != null  ? com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.get(cacheDirectory, cacheSize) : null;
    }
}
