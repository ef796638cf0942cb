package com.obrovan.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.Socket;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

/** Interceptor for managing socket resource cleanup */
public final class SocketResourceInterceptor implements Interceptor {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
       public Companion(DefaultConstructorMarker marker) {
           this();
       }

       private Companion() {}
    }

    /**
     * Weak keys let sockets that are no longer referenced drop out of the set, so it does not grow
     * without bound.
     */
    private static final Set<Socket> cleanedSockets =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private static final String TAG = "SocketResourceInterceptor";


    // Delayed check run by the task posted from scheduleSocketCleanup
    public static void runScheduledCleanup(Socket socket, RealConnection connection,
            final SocketResourceInterceptor socketInterceptor) {
        // Skips sockets that are already closed, already handled by an immediate cleanup, or still
        // carrying a call (a body being read); OkHttp releases those itself. The connection's lock
        // keeps a call from taking it between the check and the close.
        synchronized (connection) {
            if (!socket.isClosed() && !cleanedSockets.contains(socket) && connection.getCalls().isEmpty()) {
                socketInterceptor.cleanupSocket(socket);
            }
        }
    }

    private void cleanupSocket(Socket socket) {
        try {
            // Mark this socket as being cleaned up to avoid double-cleanup
            if (!socket.isClosed() && !cleanedSockets.contains(socket)) {
                cleanedSockets.add(socket);
                socket.close();
            }
        } catch (Exception e) {
            // Don't throw - socket may already be closed
        }
    }

    private void scheduleSocketCleanup(Socket socket, RealConnection connection) {
        // Force cleanup if socket is still open after a delay
        new Handler(Looper.getMainLooper()).postDelayed(() -> runScheduledCleanup(socket, connection, this), 100);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        Socket socket = null;
        try {
            Response response = chain.proceed(request);
            // Get the socket from the connection
            RealConnection connection = (RealConnection) chain.connection();
            if (connection != null) {
                socket = connection.socket();
                Intrinsics.checkNotNull(socket);
            }
            // Schedule socket cleanup after a short delay
            if (socket != null && !cleanedSockets.contains(socket)) {
                scheduleSocketCleanup(socket, connection);
            }
            // If the response indicates the connection should be closed, clean it up immediately
            String connectedHeader = response.header("Connection");
            // A "Connection: close" header closes the socket at once instead of waiting for the
            // delayed task, unless a body is still to be read from it; OkHttp closes it after that.
            if ((connectedHeader != null && connectedHeader.equalsIgnoreCase("close"))
                    && socket != null) {
                runScheduledCleanup(socket, connection, this);
            }
            return response;
        } catch (IOException e) {
            // On IOException, force cleanup
            if (socket != null) {
                cleanupSocket(socket);
            }
            throw e;
        }
    }
}
