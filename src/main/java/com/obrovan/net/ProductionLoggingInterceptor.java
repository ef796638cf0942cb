/*
 * OkHttp interceptor that logs nothing: it hands each request unchanged to the rest of the chain
 * and returns that response as is.
 */
package com.obrovan.net;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Interceptor;
import okhttp3.Response;

/** Production no-op logging interceptor: passes requests through */
public final class ProductionLoggingInterceptor implements Interceptor {
    public ProductionLoggingInterceptor(){
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        return chain.proceed(chain.request());
    }
}
