package com.obrovan.utils;

import android.content.Context;

import unnamed.ag0;
import unnamed.ar;
import unnamed.hr;
import unnamed.qk;
import unnamed.un;
import unnamed.xi1;
import unnamed.yd0;

/**
 * Holds one process-wide image loader, built lazily on first use.
 */
public final class GlobalImageLoader {
    public static final GlobalImageLoader INSTANCE = new GlobalImageLoader();
    /**
     * The field is volatile so the double-checked read in getInstance sees a fully built loader.
     */
    private volatile static yd0 cachedInstance = null;

    private GlobalImageLoader() {}

    private yd0 buildImageLoader(Context context) {
        // 显式使用 yd0.a 构建
        yd0.a builder = new yd0.a(context.getApplicationContext());

        qk.a componentsBuilder = new qk.a();
        Context applicationContext = context.getApplicationContext();
        ag0.e(applicationContext, "getApplicationContext(...)");
        componentsBuilder.d.add(new xi1(applicationContext));

        builder.c = componentsBuilder.c();

        // Each hr.a call receives the current builder.b_3, so the memory cache setting below is
        // applied on top of this result.
        builder.b_3 = hr.a(builder.b_3, null, ar.D(builder.a, 2131230846), 3967);

        un memoryCache = new un(100, 2);
        builder.b_3 = hr.a(builder.b_3, memoryCache, null, 4093);

        return builder.a();
    }

    public final void clearCache() {
    }

    /**
     * Only the first caller's context is used. Later calls return the cached loader and ignore
     * their argument.
     */
    public final yd0 getInstance(Context context) {
        yd0 instance = cachedInstance;
        if (instance == null) {
            synchronized (this) {
                instance = cachedInstance;
                if (instance == null) {
                    instance = buildImageLoader(context);
                    cachedInstance = instance;
                }
            }
        }
        return instance;
    }

    /**
     * After shutdown, the next getInstance call builds a new loader.
     */
    public final void shutdown() {
        yd0 imageLoader = cachedInstance;
        if (imageLoader != null) {
            imageLoader.shutdown();
        }
        cachedInstance = null;
    }
}
