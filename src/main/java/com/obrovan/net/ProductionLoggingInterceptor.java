package com.obrovan.net;

import java.io.IOException;

import unnamed.Checks;
import unnamed.Interceptor;
import unnamed.Response;

/** Production no-op logging interceptor: passes requests through */
public final class ProductionLoggingInterceptor implements Interceptor {
    public ProductionLoggingInterceptor(){
    }

    /**
     * The request is passed on unchanged, and nothing is logged.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Checks.checkParam(chain, "chain");
        return chain.proceed(chain.request());
    }
}
