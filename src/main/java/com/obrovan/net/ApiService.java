/*
 * Declares the HTTP endpoints as Retrofit methods. Every method except downloadFile returns a Call
 * whose JSON body is decoded into the NetData envelope, and the type argument sets how its Data
 * field is read. The callback wrappers in this package implement Callback<NetData<T>>, so these
 * Calls can be enqueued with them to split the envelope into success and failure.
 */
package com.obrovan.net;

import com.obrovan.model.ConfigData;
import com.obrovan.model.DeleteAccountStateData;
import com.obrovan.model.DeviceData;
import com.obrovan.model.EmptyData;
import com.obrovan.model.LoginData;
import com.obrovan.model.NetReq;
import com.obrovan.model.NodeConnectData;
import com.obrovan.model.OrderRes;
import com.obrovan.model.ShareData;
import com.obrovan.model.packages.IAppRes;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface ApiService {
    @POST("/api/captcha")
    Call<NetData<EmptyData>> getCaptcha(@Body NetReq req);

    @POST("/api/login")
    Call<NetData<LoginData>> login(@Body NetReq req);

    @POST("/api/email")
    Call<NetData<EmptyData>> bindEmail(@Body NetReq req);

    @POST("/api/password")
    Call<NetData<EmptyData>> setPassword(@Body NetReq req);

    @POST("/api/forgot")
    Call<NetData<EmptyData>> forgotPassword(@Body NetReq req);

    /**
     * Posts to the same path as connectNode; the two differ only in reading Data as a String here
     * and as NodeConnectData there.
     */
    @POST("/api/connect")
    Call<NetData<String>> disconnectNode(@Body NetReq req);

    @POST("/api/connect")
    Call<NetData<NodeConnectData>> connectNode(@Body NetReq req);

    @POST("/api/cancel")
    Call<NetData<EmptyData>> deleteAccount(@Body NetReq req);

    @GET("/api/logout")
    Call<NetData<EmptyData>> loginOut();

    /**
     * GET and POST on /api/iap are separate calls: this one reads the package list, and
     * purchaseResponse posts a request body to the same path.
     */
    @GET("/api/iap")
    Call<NetData<IAppRes>> packageLIst();

    @POST("/api/iap")
    Call<NetData<EmptyData>> purchaseResponse(@Body NetReq req);

    @POST("/api/order")
    Call<NetData<OrderRes>> getOrder(@Body NetReq req);

    @POST("/api/google")
    Call<NetData<EmptyData>> sendIntegrityToken(@Body NetReq req);

    @GET("/api/server")
    Call<NetData<NodeData>> getNodeList();

    /**
     * Without a leading slash, Retrofit resolves this path against the base URL's path rather than
     * the host root.
     */
    @GET("api/device")
    Call<NetData<DeviceData>> getDevices();

    @POST("api/device")
    Call<NetData<EmptyData>> deleteDevice(@Body NetReq req);

    @GET("/api/share")
    Call<NetData<ShareData>> getShareList();

    @GET("api/client/checkIn")
    Call<NetData<EmptyData>> checkIn();

    @GET("/api/cancel")
    Call<NetData<DeleteAccountStateData>> queryDeleteAccountState();

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    @GET("/api/config")
    Call<NetData<ConfigData>> getConfig(@QueryMap Map<String, String> params);

    @POST("/api/log")
    Call<NetData<EmptyData>> uploadLogs(@Body NetReq req);
}
