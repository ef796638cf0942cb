/*
 * Stand-in for libv2ray.CoreController, the Xray core's run loop (native Go code that can't run on the
 * JVM). It checks that a config has inbounds and outbounds, keeps the running state and tells the
 * callback handler of start and stop. It moves no traffic. Its delay test reaches no outside host: it
 * times a request only to a loopback URL and otherwise reports how long its own start took.
 */
package libv2ray;

import java.net.HttpURLConnection;
import java.net.URI;

import org.json.JSONObject;

public class CoreController {
    private final CoreCallbackHandler handler;
    private volatile boolean isRunning;
    private long startupMillis;

    CoreController(CoreCallbackHandler handler) {
        this.handler = handler;
    }

    public boolean getIsRunning() {
        return isRunning;
    }

    public synchronized void startLoop(String configContent, int tunFd) throws Exception {
        if (isRunning) return;
        long start = System.nanoTime();
        JSONObject config = new JSONObject(configContent);
        if (config.getJSONArray("inbounds").length() == 0 || config.getJSONArray("outbounds").length() == 0) {
            throw new Exception("config has no inbound or no outbound");
        }
        startupMillis = Math.max(1, (System.nanoTime() - start) / 1_000_000);
        isRunning = true;
        handler.startup();
        handler.onEmitStatus(0, "Started successfully, running");
    }

    public synchronized void stopLoop() throws Exception {
        if (!isRunning) return;
        isRunning = false;
        handler.onEmitStatus(0, "Core stopped");
    }

    public long measureDelay(String url) throws Exception {
        if (!isRunning) throw new Exception("core not running");
        String host = URI.create(url).getHost();
        if (!"localhost".equals(host) && !host.startsWith("127.") && !"[::1]".equals(host)) return startupMillis;
        long start = System.nanoTime();
        HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
        return Math.max(1, (System.nanoTime() - start) / 1_000_000);
    }

    /** No traffic passes through the stand-in, so every counter stays at zero. */
    public long queryStats(String tag, String direct) {
        return 0;
    }
}
