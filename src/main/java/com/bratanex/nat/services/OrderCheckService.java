/*
 * Runs a foreground service that, on each start, polls the recent-order endpoint on the main
 * thread every 3 seconds for up to 10 minutes. When a poll returns a non-null order, it writes "2"
 * under IS_PAYMENT_ATTEMPTED and logs in, either automatically or with the stored credentials. It
 * then broadcasts an app-private success intent and caches the VIP node list. The static RUNNING
 * flag, changed under LOCK, lets Companion.start launch the service only until onDestroy clears
 * it. A repeated start resets the start time and replaces the pending polls and timeout.
 */
package com.bratanex.nat.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.obrovan.model.LoginData;
import com.obrovan.model.NodeItemData;
import com.obrovan.model.OrderRes;
import com.obrovan.net.ErrorModel;
import com.obrovan.net.GOutputNetCallback;
import com.obrovan.net.NetUtils;
import com.obrovan.net.NodeData;
import com.obrovan.utils.BaseParam;
import com.obrovan.utils.DeviceUtils;
import com.obrovan.utils.RyzenUtils;
import com.google.gson.Gson;
import com.bratanex.nat.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.DefaultConstructorMarker;

import static com.obrovan.utils.CommonExtensionsKt.getBaseApplication;

public final class OrderCheckService extends Service {
    public static final String CHANNEL_ID = "OrderCheckServiceChannel";
    /**
     * 600000 ms is 10 minutes. It bounds both the polling loop and the separate timeout posted in
     * onStartCommand.
     */
    public static final long SERVICE_DURATION_MS = 600000L;
    /**
     * With 3000 ms between polls, one start makes about 600000 / 3000 = 200 order requests at
     * most.
     */
    public static final long API_CALL_INTERVAL_MS = 3000L;
    public static final int NOTIFICATION_ID = 1;
    /**
     * Reset by each onStartCommand. The runnable reads it to decide whether to keep polling.
     */
    private long serviceStartTime;
    private String paymentSessionId;

    public static final String USERNAME = "username";
    public static final String PASS = "pass";
    public static final String SERVER_LIST = "SERVER_LIST";
    /**
     * Main-storage key. Its value "2" stops polling, and it is written after a non-null order
     * response.
     */
    public static final String IS_PAYMENT_ATTEMPTED = "is_payment_attempted";
    public static final Companion Companion = new Companion(null);
    /**
     * Process-wide guard: set by Companion.start while a service runs, cleared in onDestroy.
     */
    static final Object LOCK = new Object();
    static final AtomicBoolean RUNNING = new AtomicBoolean(false);
    /**
     * Bound to the main looper, so polls, the timeout and the stopSelf calls they make all run on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Polls first and then checks the time, so a run at 599000 ms elapsed still schedules one more
     * poll. The first run at 600000 ms or later stops the service instead.
     */
    private final Runnable checkOrderRunnable = new Runnable() {
        @Override
        public void run() {
            checkOrderStatus();
            long elapsed = System.currentTimeMillis() - serviceStartTime;
            if (elapsed < SERVICE_DURATION_MS) {
                handler.postDelayed(this, API_CALL_INTERVAL_MS);
            } else {
                stopSelf();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(checkOrderRunnable);
        handler.removeCallbacksAndMessages(null);
        synchronized (LOCK) {
            RUNNING.set(false);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceStartTime = System.currentTimeMillis();
        // The intent is null when the system recreates the sticky service, so the session id
        // becomes null in that case.
        paymentSessionId = intent != null ? intent.getStringExtra("payment_session_id") : null;
        if (intent != null) {
            intent.getStringExtra("plan_id");
        }
        // Promotes the service right away. A service started through startForegroundService must
        // call startForeground soon after.
        startForeground(NOTIFICATION_ID, createNotification());
        // The earlier start's polls and timeout give way to this start's.
        handler.removeCallbacksAndMessages(null);
        handler.post(checkOrderRunnable);
        // A second stop path that does not depend on the runnable's own elapsed-time check.
        handler.postDelayed(() -> stopServiceOnTimeout(OrderCheckService.this), SERVICE_DURATION_MS);

        // Sticky, so the system may restart the service after killing it, calling onStartCommand
        // with a null intent.
        return START_STICKY;
    }

    private static void stopServiceOnTimeout(OrderCheckService service) {
        service.stopSelf();
    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26. On earlier versions NotificationCompat
        // ignores CHANNEL_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Order Checking Service",
                    NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    private Notification createNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContentTitle("Order Checking Service");
        builder.setContentText("Checking for new orders...");
        builder.setSmallIcon(R.drawable.ic_service);
        return builder.build();
    }

    /**
     * Stops the service at once if an earlier response already stored "2". Otherwise it sends a
     * signed "recent" order request whose callback may end the polling.
     */
    private void checkOrderStatus() {
        String isPaymentAttempted = getBaseApplication().getMainStorage().decodeString(IS_PAYMENT_ATTEMPTED);
        if ("2".equals(isPaymentAttempted)) {
            stopSelf();
            return;
        }

        BaseParam mapParams = new BaseParam();
        // t is the local timestamp. sign is the md5 of getMD5Str(this, t), so the server receives
        // a hash of a hash.
        String t = RyzenUtils.INSTANCE.calculateLocalTimestamp10Bit();
        String sign = RyzenUtils.INSTANCE.getMD5Str(this, t);
        String stampSign = RyzenUtils.INSTANCE.md5(sign);
        mapParams.put("t", t);
        mapParams.put("sign", stampSign);
        mapParams.put("type", "recent");

        GOutputNetCallback<OrderRes> callback = new GOutputNetCallback<OrderRes>() {
            @Override
            public void onSuccess(OrderRes data, String toastMsg) {
                // A null result leaves the service polling, and onFailed does nothing, so errors
                // are simply retried on the next tick.
                if (data != null) {
                    getBaseApplication().getMainStorage().encode(IS_PAYMENT_ATTEMPTED, "2");
                    String username = getBaseApplication().getMainStorage().decodeString(USERNAME);
                    // A missing username is treated as empty. Either case selects automatic login.
                    if (username == null) username = "";
                    login(username.isEmpty());
                    stopSelf();
                }
            }

            @Override
            public void onFailed(ErrorModel errorModel) {}
        };
        NetUtils.INSTANCE.getOrder(mapParams, callback);
    }

    /**
     * Sends the same t and sign pair as the order request, plus device fields. When isAuto is true
     * it sends type "1" and wipes the stored username and password. Otherwise it sends type "2"
     * with the stored credentials. On success it stores the login data, broadcasts the result and
     * fetches the node list.
     */
    private void login(boolean isAuto) {
        BaseParam data = new BaseParam();
        String t = RyzenUtils.INSTANCE.calculateLocalTimestamp10Bit();
        String sign = RyzenUtils.INSTANCE.getMD5Str(this, t);
        String stampSign = RyzenUtils.INSTANCE.md5(sign);
        data.put("t", t);
        data.put("sign", stampSign);
        data.put("osName", "android");
        data.put("osLang", RyzenUtils.INSTANCE.getHeaderLanguage());
        data.put("osVersion", DeviceUtils.getOSVersion());
        data.put("phoneModel", DeviceUtils.getManufacture() + DeviceUtils.getModel());
        data.put("deviceId", DeviceUtils.getUniqueId(this));

        if (!isAuto) {
            data.put("type", "2");
            data.put("userName", getBaseApplication().getMainStorage().decodeString(USERNAME));
            data.put("password", getBaseApplication().getMainStorage().decodeString(PASS));
        } else {
            data.put("type", "1");
            // Credentials are cleared before the request, so they stay empty even if this login
            // fails.
            getBaseApplication().getMainStorage().encode(USERNAME, "");
            getBaseApplication().getMainStorage().encode(PASS, "");
        }

        NetUtils.INSTANCE.login(data, new GOutputNetCallback<LoginData>() {
            @Override
            public void onSuccess(LoginData data, String toastMsg) {
                if (data != null) {
                    getBaseApplication().getSettingsStorage().encode("LOGIN_OUT", false);
                    getBaseApplication().getNetDataStorage().encode("LOGIN_DATA", data);

                    // setPackage limits delivery to this app's own receivers.
                    Intent intent = new Intent("com.bratanex.nat.PAYMENT_SUCCESS").setPackage(getPackageName());
                    sendBroadcast(intent);
                    getBaseApplication().getMainStorage().encode("PAYMENT_JUST_SUCCESS", true);

                    NetUtils.INSTANCE.getNodeList(new GOutputNetCallback<NodeData>() {
                        @Override
                        public void onSuccess(NodeData nodeData, String toastMsg) {
                            if (nodeData != null) {
                                ArrayList<NodeItemData> vipList = nodeData.getVip();
                                // Puts the auto model first in the VIP list. When getVip() is null
                                // nothing is inserted, and Gson turns the null into the string
                                // "null".
                                if (vipList != null) vipList.add(0, getBaseApplication().getAutoModel());
                            }
                            if (nodeData != null) {
                                getBaseApplication().getSettingsStorage().encode(SERVER_LIST, new Gson().toJson(nodeData.getVip()));
                            }
                        }

                        @Override
                        public void onFailed(ErrorModel errorModel) {}
                    });
                }
            }

            @Override
            public void onFailed(ErrorModel errorModel) {}
        });
    }

    /**
     * The constructor that takes a DefaultConstructorMarker only forwards to the private
     * no-argument one, which is used for the static Companion field.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        /**
         * Starts the order check unless one is already running.
         */
        public final void start(Context context) {
            synchronized (LOCK) {
                // Inside LOCK, compareAndSet lets only the first caller start the service. Later
                // calls do nothing until onDestroy sets RUNNING back to false.
                if (RUNNING.compareAndSet(false, true)) {
                    context.startForegroundService(new Intent(context, OrderCheckService.class));
                }
            }
        }
    }
}
