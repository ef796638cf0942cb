/*
 * Holds API paths as string constants, using the same paths as the ApiService annotations. Some
 * values repeat: PACKAGE_LIST and PURCHASE_RESPONSE are both /api/iap and differ only by the HTTP
 * method used, and NODE_URL serves both connecting and disconnecting. DEVICES alone has no leading
 * slash, as in its ApiService annotations.
 */
package com.obrovan.net;

public final class NetConstants {
    /*
    *  获取验证码
    * */
    public static final String GET_CAPTCHA = "/api/captcha";

    /*
    * 登录
    * */
    public static final String LOGIN = "/api/login";


    public static final String SET_PASSWORD = "/api/password";

    public static final String BIND_EMAIL = "/api/email";

    /*
    * 登出
    * */
    public static final String LOGIN_OUT = "/api/logout";

    /*
    * 获取订阅套餐
    * */
    public static final String PACKAGE_LIST = "/api/iap";

    /*
     * 订阅套餐支付
    * */
    public static final String PURCHASE_RESPONSE = "/api/iap";

    /*
    * 获取订单
    * */
    public static final String ORDER = "/api/order";

    public static final String INTEGRITY_TOKEN = "/api/google";

    /*
    * node list
    * */
    public static final String NODE_LIST = "/api/server";

    /*
    * 获取节点连接地址
    * */
    public static final String NODE_URL = "/api/connect";

    public static final String FORGOT_PASSWORD = "/api/forgot";

    public static final String DEVICES = "api/device";

    /*
    * 删除账户
    * */
    public static final String DELETE_ACCOUNT = "/api/cancel";

    public static final String SHARE_FRIENDS = "/api/share";

    /*
    * 获取配置
    * */
    public static final String GET_CONFIG = "/api/config";

    /**
     * The only instance, since the constructor is private.
     */
    public static final NetConstants INSTANCE = new NetConstants();

    private NetConstants() {
    }
}
