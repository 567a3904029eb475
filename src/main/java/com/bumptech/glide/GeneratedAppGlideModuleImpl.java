/*
 * Connects Glide's generated-module hook to the app's GlideModuleConfig. Option, component and
 * manifest-parsing calls are forwarded to the one config instance held here. No module class is
 * excluded. Request managers come from an anonymous factory, so every RequestManager Glide builds
 * through it is an ImageRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import tv.yixia.image.GlideModuleConfig;
import tv.yixia.image.ImageRequestManager;

/**
 * The class Glide's annotation processor writes for the app's Glide module: Glide looks it up by
 * this name and applies GlideModuleConfig, and builds ImageRequestManagers.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * Created together with this object and shared by all three forwarding methods, so Glide's
     * setup calls reach the same config.
     */
    private final GlideModuleConfig appGlideModule = new GlideModuleConfig();

    GeneratedAppGlideModuleImpl() {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new factory on each call. It keeps no state, so each build returns a fresh
        // ImageRequestManager for the lifecycle and tree node Glide passes in.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new ImageRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
