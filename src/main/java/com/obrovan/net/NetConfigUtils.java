package com.obrovan.net;

import android.util.Log;

import com.obrovan.utils.CommonExtensionsKt;
import com.obrovan.utils.DeviceUtils;
import com.obrovan.utils.RyzenUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import retrofit2.Retrofit;

import unnamed.ar;
import unnamed.g71;
import unnamed.h51;
import unnamed.il;
import unnamed.mr1;
import unnamed.ox1;
import unnamed.uf0;
import unnamed.vv0;
import unnamed.zl1;

/**
 * 网络配置工具类
 * 统一管理 HTTP 客户端和 Retrofit 的配置，包括连接规格、连接池、超时和拦截器等
 */
public final class NetConfigUtils implements android.content.ComponentCallbacks {

    /**
     * Static init registers INSTANCE for memory callbacks and builds httpBuilder on first use of
     * this class, so the base application must already exist by then.
     */
    public static final NetConfigUtils INSTANCE = new NetConfigUtils();

    private static Retrofit retrofit;

    /**
     * 创建 Retrofit 实例
     *
     * 创建新的 ApiService 实例。创建失败时降级为使用上一次创建的 Retrofit 实例。
     *
     * @param baseUrl API 基础 URL
     * @return ApiService 实例
     */
    public final ApiService create(String baseUrl) {

        // Each call builds a new client and Retrofit and replaces the cached retrofit shared with
        // the fallback.
        try {
            ApiService apiService;
            // 使用缓存的 HTTP 客户端 - 已包含统一配置
            Retrofit.Builder builder = new Retrofit.Builder()
                    .addConverterFactory(RyzenGsonConverterFactory.create())
                    .baseUrl(baseUrl);

            // 使用缓存的 HTTP 客户端
            vv0.a clientBuilder = httpBuilder;
            // Every client is built from the shared httpBuilder, so interceptors and timeouts
            // match across services created after the same rebuild.
            vv0 client = new vv0(clientBuilder);
            builder.client(client);

            retrofit = builder.build();

            apiService = retrofit.create(ApiService.class);
            return apiService;
        } catch (Exception e) {
            // If no earlier build succeeded, retrofit is still null and this fallback throws
            // NullPointerException.
            e.printStackTrace();
            // 降级为上一次创建的 Retrofit 实例
            return retrofit.create(ApiService.class);
        }
    }

    private static vv0.a httpBuilder;

    // 静态初始化块
    static {
        // 注册内存回调
        CommonExtensionsKt.getBaseApplication().registerComponentCallbacks(INSTANCE);
        // 预先创建 HTTP 客户端构建器
        httpBuilder = INSTANCE.createHttpBuilder();
    }

    /**
     * 创建HTTP客户端构建器
     * 配置 TLS 连接规格、连接池、超时时间和拦截器
     *
     * @return HTTP客户端构建器
     */
    private final vv0.a createHttpBuilder() {
        // Allows only TLS 1.2 and 1.3 on the restricted spec; il.f is listed alongside it as a
        // second allowed spec.
        il.a specBuilder = new il.a(il.e);
        specBuilder.e(zl1.TLS_1_2, zl1.TLS_1_3);
        il modeSpec = specBuilder.a();

        vv0.a httpBuilder = new vv0.a();
        // 设置连接池
        httpBuilder.b = new mr1(3, TimeUnit.SECONDS);
        httpBuilder.o = ox1.l(ar.S(modeSpec, il.f));
        httpBuilder.f = true; // 启用重连

        // 设置超时时间
        httpBuilder.v = ox1.b(15L, TimeUnit.SECONDS);
        httpBuilder.u = ox1.b(15L, TimeUnit.SECONDS);
        httpBuilder.t = ox1.b(10L, TimeUnit.SECONDS);
        httpBuilder.s = ox1.b(30L, TimeUnit.SECONDS);

        // 添加响应解密拦截器
        httpBuilder.c.add(new ResponseDecryptInterceptor()); // 首先添加解密拦截器

        // 添加请求头拦截器
        uf0 headerInterceptor = NetConfigUtils::addRequestHeaders;
        httpBuilder.c.add(headerInterceptor);
        httpBuilder.c.add(new ProductionLoggingInterceptor()); // 添加 production 日志拦截器

        return httpBuilder;
    }

    // 对日志消息中的敏感信息脱敏，结果未被使用
    private static final void maskSensitiveLog(String message) {
        // Each pattern matches case-insensitively up to the end of the line, so multi-line header
        // dumps are masked one header at a time.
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
    public final void clearCache() {
        try {

            // 清理缓存的 HTTP 客户端
            if (retrofit != null) {

                // 由 httpBuilder 构建客户端以清理其资源
                vv0.a builder = httpBuilder;
                // Builds a client from the current builder to reach its pool and cache before
                // replacing the builder.
                vv0 client = new vv0(builder);

                // 关闭可能存在的资源
                if (client.k != null) {
                    client.k.a();
                }

                // 清理连接池
                client.b.e();

                // 重新创建一个干净的 HttpBuilder
                httpBuilder = createHttpBuilder();


                // 使用反射清理客户端中的webSocket资源


                try {
                    // 通过反射获取并关闭webSocket实例
                    java.lang.reflect.Field webSocketField = vv0.class.getDeclaredField("webSocket");
                    webSocketField.setAccessible(true);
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

    public final ApiService getSERVICE() {
        // setSERVICE must run before this; otherwise this throws instead of returning null.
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
        // The builder is rebuilt first so the new service picks up fresh headers such as lang;
        // getDomains() must be non-empty, since get(0) throws otherwise.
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

    private final vv0.a createDownloadHttpBuilder() {
        il.a specBuilder = new il.a(il.e);
        specBuilder.e(zl1.TLS_1_2, zl1.TLS_1_3);
        il modeSpec = specBuilder.a();

        vv0.a builder = new vv0.a();

        // 设置连接规格
        List<il> specs = ar.S(modeSpec, il.f);
        builder.o = ox1.l(specs);

        // 启用自动重连
        builder.f = true;

        // 设置超时时间
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.v = ox1.b(60, timeUnit);
        builder.u = ox1.b(60, timeUnit);
        builder.t = ox1.b(30, timeUnit);
        builder.s = ox1.b(300, timeUnit);

        // 添加请求头拦截器
        uf0 downloadInterceptor = NetConfigUtils::addDownloadHeaders;
        builder.c.add(downloadInterceptor);


        return builder;
    }


    /**
     * 创建下载专用的 ApiService
     * 使用独立的 HTTP 客户端，并添加下载专用请求头
     *
     * @return ApiService 实例
     */
    public final ApiService createDownloadService() {
        Retrofit.Builder builder = new Retrofit.Builder()
                .addConverterFactory(RyzenGsonConverterFactory.create())
                .baseUrl("https://example.com/");

        // 使用下载专用的 HTTP 客户端
        vv0.a builder1 = createDownloadHttpBuilder();
        vv0 client = new vv0(builder1);
        builder.client(client);

        return builder.build().create(ApiService.class);
    }

    private static final g71 addRequestHeaders(uf0.a chain) throws IOException {

        h51 request = chain.request();

        // 使用建造者模式创建请求，包含所有必要的头部
        h51.a builder = new h51.a(request);
        builder.b("Accept", "application/json");
        // Token, device id, OS and language are read on every request, so changes apply without
        // rebuilding the client.
        builder.b("token", CommonExtensionsKt.getBaseApplication().getToken());
        builder.b("did", DeviceUtils.getUniqueId(CommonExtensionsKt.getBaseApplication()));
        builder.b("os", RyzenUtils.INSTANCE.getOSName());
        builder.b("lang", RyzenUtils.INSTANCE.getHeaderLanguage());
        builder.b("version", "1.0.94");
        // Connection: close asks the server not to keep the connection alive, so requests rarely
        // reuse pooled connections.
        builder.b("Connection", "close");
        // 保留原请求的方法和请求体
        builder.c(request.b, request.d);

        h51 newRequest = new h51(builder);

        return chain.a(newRequest);
    }

    private static final g71 addDownloadHeaders(uf0.a chain) throws IOException {

        h51 original = chain.request();
        h51.a builder = new h51.a(original);
        // Downloads get only this header, with no token or did, and do not pass through response
        // decryption.
        builder.b("User-Agent", "Pioneer-VPN-App/1.0.94");
        // 保留原请求的方法和请求体
        builder.c(original.b, original.d);

        h51 request = new h51(builder);
        return chain.a(request);

    }

    /**
     * 清理连接池的入口，目前不执行任何操作
     */
    public final void clearConnectionPool() {
    }
}
