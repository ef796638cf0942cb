/*
 * Builds and holds the app's Retrofit ApiService and the OkHttp setup behind it. Loading the class
 * registers INSTANCE for component callbacks on the base application and builds the shared
 * httpBuilder, so create works right away. Each create call builds a fresh client from that
 * builder and delivers callbacks on the main thread. The shared service lives in SERVICE, set
 * through setSERVICE; a configuration change rebuilds both from the first domain, and low memory
 * runs clearCache. Downloads use a separate client with longer timeouts and a single interceptor
 * that sets User-Agent.
 */
package com.obrovan.net;

import android.util.Log;

import com.obrovan.utils.CommonExtensionsKt;
import com.obrovan.utils.DeviceUtils;
import com.obrovan.utils.RyzenUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;
import retrofit2.Retrofit;

/**
 * 网络配置工具类
 * 统一管理 HTTP 客户端和 Retrofit 的配置，包括连接规格、连接池、超时和拦截器等
 */
public final class NetConfigUtils implements android.content.ComponentCallbacks {

    /**
     * Declared before the static block, so it is already set when the block registers it for
     * component callbacks.
     */
    public static final NetConfigUtils INSTANCE = new NetConfigUtils();

    /**
     * Holds the last Retrofit that built successfully; create falls back to it, and clearCache
     * checks it to learn whether any client has been made.
     */
    private static Retrofit retrofit;

    /**
     * 创建 Retrofit 实例
     *
     * 创建新的 ApiService 实例。创建失败时降级为使用上一次创建的 Retrofit 实例。
     *
     * @param baseUrl API 基础 URL
     * @return ApiService 实例
     */
    public static ApiService create(String baseUrl) {

        try {
            // 使用缓存的 HTTP 客户端 - 已包含统一配置
            Retrofit.Builder builder = new Retrofit.Builder()
                    .addConverterFactory(RyzenGsonConverterFactory.create())
                    .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .baseUrl(baseUrl);

            // 使用缓存的 HTTP 客户端
            // Every client is built from the shared httpBuilder, so interceptors and timeouts
            // match across services created after the same rebuild.
            OkHttpClient client = httpBuilder.build();
            builder.client(client);

            // Assigned only after build succeeds, so a failure here still leaves the previous
            // instance for the fallback.
            retrofit = builder.build();

            return retrofit.create(ApiService.class);
        } catch (Exception e) {
            e.printStackTrace();
            // If no earlier build succeeded there is nothing to fall back on, and the error goes on.
            if (retrofit == null) throw e;
            // 降级为上一次创建的 Retrofit 实例
            return retrofit.create(ApiService.class);
        }
    }

    /**
     * Replaced by clearCache and onConfigurationChanged. Clients already built keep their
     * settings; only later create calls pick up the new builder.
     */
    private static OkHttpClient.Builder httpBuilder;

    // 静态初始化块
    static {
        // 注册内存回调
        CommonExtensionsKt.getBaseApplication().registerComponentCallbacks(INSTANCE);
        // 预先创建 HTTP 客户端构建器
        httpBuilder = createHttpBuilder();
    }

    /**
     * 创建HTTP客户端构建器
     * 配置 TLS 连接规格、连接池、超时时间和拦截器
     *
     * @return HTTP客户端构建器
     */
    private static OkHttpClient.Builder createHttpBuilder() {
        // Allows only TLS 1.2 and 1.3 on the restricted spec; plain HTTP is listed alongside it as
        // a second allowed spec.
        ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
        specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_3);
        ConnectionSpec modeSpec = specBuilder.build();

        // The pool keeps at most 5 idle connections and drops each one after 3 idle seconds. It is
        // one object shared by every client built from this builder.
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        // 设置连接池
        httpBuilder.connectionPool(new ConnectionPool(5, 3, TimeUnit.SECONDS));
        httpBuilder.connectionSpecs(Arrays.asList(modeSpec, ConnectionSpec.CLEARTEXT));
        httpBuilder.retryOnConnectionFailure(true); // 启用重连

        // 设置超时时间
        httpBuilder.writeTimeout(15L, TimeUnit.SECONDS);
        httpBuilder.readTimeout(15L, TimeUnit.SECONDS);
        httpBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        // The call timeout bounds the whole call, retries included: a 10s connect plus a 15s read
        // fits within 30s, but a retried call doing both again would not.
        httpBuilder.callTimeout(30L, TimeUnit.SECONDS);

        // 添加响应解密拦截器
        httpBuilder.addInterceptor(new ResponseDecryptInterceptor()); // 首先添加解密拦截器

        // 添加请求头拦截器
        Interceptor headerInterceptor = NetConfigUtils::addRequestHeaders;
        httpBuilder.addInterceptor(headerInterceptor);
        // Application interceptors run in the order they are added, so ResponseDecryptInterceptor
        // is outermost and gets the response last, after the logging interceptor. The logger sees
        // the request with the headers already set.
        httpBuilder.addInterceptor(new ProductionLoggingInterceptor()); // 添加 production 日志拦截器

        return httpBuilder;
    }

    // 对日志消息中的敏感信息脱敏，结果未被使用
    private static final void maskSensitiveLog(String message) {
        // (?i) matches header names in any case, and [^\n]+ covers the rest of that line.
        String masked = Pattern.compile("(?i)token: [^\n]+").matcher(message).replaceAll("token: ***");
        masked = Pattern.compile("(?i)did: [^\n]+").matcher(masked).replaceAll("did: ***");
        masked = Pattern.compile("(?i)authorization: [^\n]+").matcher(masked).replaceAll("Authorization: ***");
        masked = Pattern.compile("(?i)cookie: [^\n]+").matcher(masked).replaceAll("Cookie: ***");
        masked = Pattern.compile("(?i)set-cookie: [^\n]+").matcher(masked).replaceAll("Set-Cookie: ***");
        Pattern.compile("\"Data\":\"[^\"]+\"").matcher(masked).replaceAll("\"Data\":\"***\"");
    }

    /**
     * 清理缓存的 HTTP 客户端和相关资源
     * 强制重建网络客户端，清除连接池和缓存
     */
    public static void clearCache() {
        // Does nothing until create has succeeded once. The throwaway client below shares the old
        // builder's pool object, so evicting through it drops idle connections of clients still in
        // use; clients built after the builder is replaced get a fresh pool.
        try {

            // 清理缓存的 HTTP 客户端
            if (retrofit != null) {

                // 由 httpBuilder 构建客户端以清理其资源
                // Builds a client from the current builder to reach its pool and cache before
                // replacing the builder.
                OkHttpClient client = httpBuilder.build();

                // 关闭可能存在的资源
                if (client.cache() != null) {
                    client.cache().close();
                }

                // 清理连接池
                client.connectionPool().evictAll();

                // 重新创建一个干净的 HttpBuilder
                httpBuilder = createHttpBuilder();


                // 使用反射清理客户端中的webSocket资源


                try {
                    // 通过反射获取并关闭webSocket实例
                    java.lang.reflect.Field webSocketField = OkHttpClient.class.getDeclaredField("webSocket");
                    webSocketField.setAccessible(true);
                    // Read from the throwaway client; if OkHttpClient has no such field, the
                    // exception is swallowed and clearCache ends normally.
                    Object webSocket = webSocketField.get(client);

                    if (webSocket != null) {
                        // 调用close方法关闭webSocket连接
                        java.lang.reflect.Method closeMethod = webSocket.getClass().getMethod("close", int.class, String.class);
                        // 1000 is the WebSocket normal-closure status code.
                        closeMethod.invoke(webSocket, 1000, "Application shutdown");
                    }
                } catch (NoSuchFieldException e) {
                } catch (Exception e) {
                    e.getMessage();
                }

            }
        } catch (Exception e) {
            Log.e("NetConfigUtils", "Failed to clear cache", e);
        }
    }

    public static ApiService SERVICE;

    /**
     * Throws IllegalStateException until setSERVICE has been called; isServiceInitialized lets
     * callers check first.
     */
    public final ApiService getSERVICE() {
        if (SERVICE == null) {
            throw new IllegalStateException("SERVICE is not initialized");
        }
        return SERVICE;
    }

    public final boolean isServiceInitialized() {
        return SERVICE != null;
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        // The builder is rebuilt before create so the new service uses it. If getDomains is empty,
        // or create throws with no earlier Retrofit to fall back on, the error is logged and
        // SERVICE keeps its previous value.
        httpBuilder = createHttpBuilder();
        try{
            setSERVICE(create(CommonExtensionsKt.getBaseApplication().getDomains().get(0) + "/"));
        }catch (Exception e){
            Log.e("NetConfigUtils", "Error creating ApiService: " + e.getMessage());
        }

        Log.e("NetConfigUtils", "Configuration changed, newConfig: " + newConfig);
    }

    @Override
    public void onLowMemory() {
        clearCache();
    }

    public final void setSERVICE(ApiService service) {
        SERVICE = service;
    }

    /**
     * No connection pool is set, so download clients use OkHttp's default pool rather than the
     * shared one, and a transfer may run up to 300s in all.
     */
    private static OkHttpClient.Builder createDownloadHttpBuilder() {
        ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
        specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_3);
        ConnectionSpec modeSpec = specBuilder.build();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // 设置连接规格
        List<ConnectionSpec> specs = Arrays.asList(modeSpec, ConnectionSpec.CLEARTEXT);
        builder.connectionSpecs(specs);

        // 启用自动重连
        builder.retryOnConnectionFailure(true);

        // 设置超时时间
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.writeTimeout(60, timeUnit);
        builder.readTimeout(60, timeUnit);
        builder.connectTimeout(30, timeUnit);
        builder.callTimeout(300, timeUnit);

        // 添加请求头拦截器
        Interceptor downloadInterceptor = NetConfigUtils::addDownloadHeaders;
        builder.addInterceptor(downloadInterceptor);


        return builder;
    }


    /**
     * 创建下载专用的 ApiService
     * 使用独立的 HTTP 客户端，并添加下载专用请求头
     *
     * @return ApiService 实例
     */
    public static ApiService createDownloadService() {
        // Gets no callback executor and none of the decrypt, header or logging interceptors. The
        // fixed base URL only meets Retrofit's need for one; downloadFile's @Url supplies the real
        // address.
        Retrofit.Builder builder = new Retrofit.Builder()
                .addConverterFactory(RyzenGsonConverterFactory.create())
                .baseUrl("https://example.com/");

        // 使用下载专用的 HTTP 客户端
        OkHttpClient client = createDownloadHttpBuilder().build();
        builder.client(client);

        return builder.build().create(ApiService.class);
    }

    /**
     * Values are read on every request, so a new token takes effect without rebuilding the client;
     * header() replaces any value of the same name already on the request.
     */
    private static final Response addRequestHeaders(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        // 使用建造者模式创建请求，包含所有必要的头部
        Request.Builder builder = request.newBuilder();
        builder.header("Accept", "application/json");
        builder.header("token", CommonExtensionsKt.getBaseApplication().getToken());
        builder.header("did", DeviceUtils.getUniqueId(CommonExtensionsKt.getBaseApplication()));
        builder.header("os", RyzenUtils.INSTANCE.getOSName());
        builder.header("lang", RyzenUtils.INSTANCE.getHeaderLanguage());
        builder.header("version", "1.0.94");
        builder.header("Connection", "close");
        // 保留原请求的方法和请求体
        builder.method(request.method(), request.body());

        Request newRequest = builder.build();

        return chain.proceed(newRequest);
    }

    /**
     * Sets only User-Agent; the download client sends none of the token or device headers.
     */
    private static final Response addDownloadHeaders(Interceptor.Chain chain) throws IOException {

        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        builder.header("User-Agent", "Pioneer-VPN-App/1.0.94");
        // 保留原请求的方法和请求体
        builder.method(original.method(), original.body());

        Request request = builder.build();
        return chain.proceed(request);

    }

    /**
     * 清理连接池的入口，目前不执行任何操作
     */
    public static void clearConnectionPool() {
    }
}
