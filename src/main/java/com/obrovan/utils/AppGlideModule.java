package com.obrovan.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import unnamed.BaseGlideModule;
import unnamed.ComponentRegistry;
import unnamed.RuntimeChecks;

/**
 * Turning manifest parsing off means Glide modules declared in the manifest are not picked up;
 * only this module configures Glide.
 */
public final class AppGlideModule extends BaseGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        RuntimeChecks.checkNotNullParameter(context, "context");
        RuntimeChecks.checkNotNullParameter(builder, "builder");
        super.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, ComponentRegistry registry) {
        RuntimeChecks.checkNotNullParameter(context, "context");
        RuntimeChecks.checkNotNullParameter(glide, "glide");
        RuntimeChecks.checkNotNullParameter(registry, "registry");
        super.registerComponents(context, glide, registry);
    }
}
