/*
 * Installs CacheModule through Glide's generated-module hook. Each option, component and manifest
 * call is forwarded to one CacheModule instance. No module class is excluded, and request managers
 * come from the nested factory, so every manager Glide creates is a GifRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import lib.pelvonor.com.gifsharelib.CacheModule;
import lib.pelvonor.com.gifsharelib.GifRequestManager;

/**
 * Registers the app's Glide module by hand. Glide looks this class up by name; without it
 * CacheModule is never applied and Glide.with returns plain request managers instead of
 * GifRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * The single CacheModule that every forwarded call goes to, created once when Glide
     * instantiates this class.
     */
    private final CacheModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new CacheModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set, so no other Glide module class is left out.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new stateless factory on each call; separate instances build identical managers.
        return new GifRequestManagerFactory();
    }

    /**
     * Every request manager Glide makes is a GifRequestManager.
     */
    static final class GifRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
        @Override
        public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
            return new GifRequestManager(glide, lifecycle, treeNode, context);
        }
    }
}
