/*
 * Stand-in for libv2ray.Libv2ray, the entry of the Xray core library (a Go library built with gomobile,
 * which can't run on the JVM): it keeps the asset path and hands out stand-in CoreControllers.
 */
package libv2ray;

public abstract class Libv2ray {
    static String assetPath;

    public static void initCoreEnv(String envPath, String key) {
        assetPath = envPath;
    }

    public static CoreController newCoreController(CoreCallbackHandler handler) {
        return new CoreController(handler);
    }
}
