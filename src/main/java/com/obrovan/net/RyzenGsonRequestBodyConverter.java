/*
 * Serializes a value with a Gson TypeAdapter into UTF-8 JSON bytes held in an Okio buffer and
 * wraps them as an OkHttp request body typed application/json; charset=UTF-8.
 */
package com.obrovan.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import retrofit2.Converter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.ByteString;

/**  converter which uses GSON to write a JSON object to an OkHttp body.*/
public final class RyzenGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final Companion Companion = new Companion(null);
    /**
     * 提交时在请求头中添加content-type
     */
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");


    private final Gson gson;

    private final TypeAdapter<T> adapter;


    public RyzenGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        this.gson = gson;
        this.adapter = adapter;
    }

    // 可以将Java中任意的的类型对象转换为RequestBody
    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        // Encodes in UTF-8 to match the charset declared in MEDIA_TYPE.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        // Going through Gson applies its configured writer settings, such as null serialization
        // and HTML escaping.
        JsonWriter jsonWriter = this.gson.newJsonWriter(writer);
        this.adapter.write(jsonWriter, value);
        // Closing flushes characters still held by the writer into the buffer; reading before this
        // could lose the tail of the JSON.
        jsonWriter.close();
        // Takes every byte out, leaving the buffer empty.
        ByteString readByteString = buffer.readByteString();

        Intrinsics.checkNotNullParameter(readByteString, "<this>");
        return RequestBody.create(readByteString, MEDIA_TYPE);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
