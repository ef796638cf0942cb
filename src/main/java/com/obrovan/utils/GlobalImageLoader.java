/*
 * Keeps one Coil ImageLoader for the process, built on first use and shared by every caller.
 * getInstance builds it under a class lock with double-checked reading of a volatile field, so two
 * threads racing on the first call still get the same loader. shutdown releases the loader and
 * clears the field, so the next getInstance builds a fresh one.
 */
package com.obrovan.utils;

import android.content.Context;

import com.bratanex.nat.R;

import coil.ComponentRegistry;
import coil.ImageLoader;
import coil.decode.ImageDecoderDecoder;
import kotlin.jvm.internal.Intrinsics;

public final class GlobalImageLoader {
    public static final GlobalImageLoader INSTANCE = new GlobalImageLoader();
    private volatile static ImageLoader cachedInstance = null;

    private GlobalImageLoader() {}

    /**
     * Uses the application context, so the cached loader never holds on to an Activity.
     */
    private static ImageLoader buildImageLoader(Context context) {
        // 显式使用 ImageLoader.Builder 构建
        ImageLoader.Builder builder = new ImageLoader.Builder(context.getApplicationContext());

        ComponentRegistry.Builder componentsBuilder = new ComponentRegistry.Builder();
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // Decodes through Android's ImageDecoder, which handles animated formats such as GIF and
        // WebP.
        componentsBuilder.add(new ImageDecoderDecoder(applicationContext));

        builder.componentRegistry(componentsBuilder.build());

        // Failed loads show this drawable; images fade in over 100 ms.
        builder.error(R.drawable.ic_placeholder);

        builder.crossfade(100);

        return builder.build();
    }

    public static void clearCache() {
    }

    /**
     * The context is only used on the first build; later calls ignore it.
     */
    public static ImageLoader getInstance(Context context) {
        ImageLoader instance = cachedInstance;
        if (instance == null) {
            synchronized (GlobalImageLoader.class) {
                instance = cachedInstance;
                if (instance == null) {
                    instance = buildImageLoader(context);
                    cachedInstance = instance;
                }
            }
        }
        return instance;
    }

    public static void shutdown() {
        ImageLoader imageLoader = cachedInstance;
        if (imageLoader != null) {
            imageLoader.shutdown();
        }
        cachedInstance = null;
    }
}
