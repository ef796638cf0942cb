/*
 * Stand-in for the JNI entry of hev-socks5-tunnel (a native library bound to this class name), which
 * would move the TUN's packets to the socks inbound. It can't run on the JVM: it reads the config
 * file it is given and keeps which config and descriptor the tunnel runs on.
 */
package com.v2ray.ang.service;

import java.io.File;

public class TProxyService {
    private static String configPath;
    private static int tunFd = -1;

    public static synchronized void TProxyStartService(String path, int fd) {
        if (!new File(path).canRead()) throw new IllegalArgumentException("no tunnel config at " + path);
        configPath = path;
        tunFd = fd;
    }

    public static synchronized void TProxyStopService() {
        configPath = null;
        tunFd = -1;
    }
}
