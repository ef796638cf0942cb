package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.obrovan.utils.AppGlideModule;
import com.obrovan.utils.GlideRequests;

/**
 * What Glide's annotation processor writes for the app's AppGlideModule, written by hand because the
 * processor would also write GlideRequest/GlideRequests/GlideOptions over the app's own. Glide
 * finds this class by name, runs the app's module through it, and makes every request manager a
 * GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * The app's module is created once, together with this class.
     */
    private final AppGlideModule appGlideModule = new AppGlideModule();

    /**
     * Glide creates this class by reflection with a Context, so the constructor must keep this
     * signature even though it does not use the argument.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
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
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Each RequestManager that Glide creates is built through this factory.
        return GlideRequests::new;
    }
}
