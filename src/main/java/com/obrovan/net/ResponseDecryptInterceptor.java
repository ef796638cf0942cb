/*
 * Rewrites successful OkHttp responses whose JSON "Data" field holds ciphertext. The body is
 * peeked, Data is decrypted through the native library, parsed as a JSON object and put back in
 * place, and a new body is built. URLs ending in .apk, .zip or .bin and non-2xx responses pass
 * through untouched. Decryption problems yield an error envelope built by the Companion. Any other
 * failure, such as a body that is not JSON, returns the original response, which stays readable
 * because the body was read from a copy.
 */
package com.obrovan.net;

import com.mivador.libcrypto.JniCallNative;

import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/** 解密 OkHttp Interceptor */
public final class ResponseDecryptInterceptor implements Interceptor {

    public static final Companion companion = new Companion(null);

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /** 构建解密失败时的错误响应体 */
        private Response buildDecryptErrorResponse(Response response, String message) {
            String errorBodyStr =
                    "{\"Ret\":500,\"Message\":\"" + message + "\",\"Data\":null}";
            ResponseBody.Companion bodyFactory = ResponseBody.Companion;
            MediaType contentType = MediaType.get("application/json; charset=UTF-8");
            bodyFactory.getClass();
            ResponseBody errorBody = bodyFactory.create(errorBodyStr, contentType);
            response.getClass();
            Response.Builder builder = response.newBuilder();
            builder.body(errorBody);
            return builder.build();
        }

        private Companion() {}
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        // 获取原始请求和响应
        Request request = chain.request();
        Response originalResponse = chain.proceed(request);

        // 检查是否是需要解密的请求 .... 屏蔽下载文件的处理
        String url = request.url().toString();
        // Matched case-insensitively against the whole URL text, query included, so ".../a.APK" is
        // skipped but ".../a.apk?v=2" is not.
        boolean shouldSkip =
                url != null
                        && (StringsKt.endsWith(url, ".apk", true)
                                || StringsKt.endsWith(url, ".zip", true)
                                || StringsKt.endsWith(url, ".bin", true));
        if (shouldSkip) {
            // 不对 APK/ZIP/BIN 文件进行任何处理，原样返回
            return originalResponse;
        }
        if (!originalResponse.isSuccessful()) {
            return originalResponse;
        }

        // 获取原始响应体
        ResponseBody responseBody = originalResponse.body();
        JSONObject jsonObject;
        try {
            // 读取原始数据
            BufferedSource source = responseBody.source();
            // Buffers at most 10,485,760 bytes (10 MiB) of the body without consuming it.
            source.request(10485760);
            Buffer buffer = source.getBuffer();
            // 获取响应体字符集
            Charset utf8 = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();
            Charset charset = utf8;
            if (contentType != null) {
                Charset charsetIfPresent = contentType.charset(utf8);
                charset = charsetIfPresent != null ? charsetIfPresent : utf8;
            }
            // 使用 clone() 读取，保留原始缓冲区
            Buffer clone = buffer.clone();
            Intrinsics.checkNotNull(charset);
            String dataJson = clone.readString(charset);
            // 解析原始响应
            jsonObject = new JSONObject(dataJson);
            // optString gives "" for a missing key; together with blank text and the literal
            // "null", that means there is no ciphertext, and the JSON is only re-serialized.
            String dataValue = jsonObject.optString("Data");

            // 如果 Data 是 null 或空，直接用原 JSON 重建响应体并返回
            if (dataValue == null
                    || StringsKt.isBlank(dataValue)
                    || Intrinsics.areEqual(dataValue, "null")) {
                String trimmedJson = StringsKt.trim(jsonObject.toString()).toString();
                ResponseBody newBody = ResponseBody.Companion.create(trimmedJson, contentType);
                Response.Builder builder = originalResponse.newBuilder();
                builder.body(newBody);
                return builder.build();
            }

            // 解密 Data 字段（有数据才解密）
            String decryptedData;
            try {
                decryptedData = JniCallNative.Decrypt(dataValue);
                // A null or blank result and a thrown exception both end in an error envelope,
                // with different messages.
                if (decryptedData == null || StringsKt.isBlank(decryptedData)) {
                    return companion.buildDecryptErrorResponse(
                            originalResponse, "Decryption empty");
                }
                Intrinsics.checkNotNull(decryptedData);
            } catch (Exception e) {
                try {
                    return companion.buildDecryptErrorResponse(originalResponse, "Decryption failed");
                } catch (Exception e2) {
                    return companion.buildDecryptErrorResponse(originalResponse, "Decryption error");
                }
            }
            try {
                if (!StringsKt.isBlank(decryptedData)) {
                    // 用解密后的数据替换原来的 Data 字段
                    JSONObject decryptedJson;
                    try {
                        // The plain text must be a JSON object; an array or a bare value fails
                        // here.
                        decryptedJson = new JSONObject(decryptedData);
                    } catch (Exception e) {
                        return companion.buildDecryptErrorResponse(
                                originalResponse, "Invalid decrypted JSON");
                    }
                    // Example: {"Ret":0,"Data":"<ciphertext>"} becomes
                    // {"Ret":0,"Data":{...decrypted fields...}}, with Data now a nested object
                    // instead of a string.
                    jsonObject.put("Data", decryptedJson);
                } else {
                    return companion.buildDecryptErrorResponse(
                            originalResponse, "Decryption empty");
                }
            } catch (Exception e) {
                return companion.buildDecryptErrorResponse(originalResponse, "Decryption error");
            }

            String decryptedJsonText = StringsKt.trim(jsonObject.toString()).toString();
            // The new body keeps the original content type, which may be null.
            ResponseBody decryptedBody = ResponseBody.Companion.create(decryptedJsonText, contentType);
            Response.Builder decryptedBuilder = originalResponse.newBuilder();
            decryptedBuilder.body(decryptedBody);
            return decryptedBuilder.build();

        } catch (Exception e) {
            // 发生异常时返回原始响应
            return originalResponse;
        }
    }
}
