/*
 * Stand-in for libv2ray's CoreCallbackHandler (the Xray core library's callback interface, as the app
 * implements it).
 */
package libv2ray;

public interface CoreCallbackHandler {
    long onEmitStatus(long level, String status);

    long shutdown();

    long startup();
}
