/*
 * Retrofit converter factory that builds request and response body converters from one Gson
 * instance, fetching a TypeAdapter for the declared type each time. It returns a converter for
 * every type, so Retrofit never reaches factories added after it.
 */
package com.obrovan.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class RyzenGsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    private RyzenGsonConverterFactory(Gson gson)
    {
        this.gson = gson;
    }

    /**
     * Uses a Gson with default settings.
     */
    public static RyzenGsonConverterFactory create() {
        return create(new Gson());
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
            Retrofit retrofit) {
        TypeAdapter adapter = this.gson.getAdapter(TypeToken.get(type));
        return new RyzenGsonRequestBodyConverter<>(this.gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter adapter = this.gson.getAdapter(TypeToken.get(type));
        return new RyzenGsonResponseBodyConverter<>(this.gson, adapter);
    }

    /**
     * A null Gson throws NullPointerException("gson == null") here rather than failing later
     * inside a converter.
     */
    public static RyzenGsonConverterFactory create(Gson gson) {
        if (gson != null) {
            return new RyzenGsonConverterFactory(gson);
        }
        throw new NullPointerException("gson == null");
    }
}
