/*
 * Helps keep the app running in the background by checking its battery-optimization exemption and
 * sending the user to system or vendor settings. checkAndGuide shows at most one dialog per call.
 * The battery guide comes first if the app is not exempt and that guide has not been shown.
 * Otherwise, for the listed brands, the auto-start guide appears if it has not been shown. Each
 * guide's shown flag is saved in settings storage before the dialog opens, so each guide appears
 * once for as long as that flag stays stored. The brand is the lowercased, trimmed manufacturer,
 * computed lazily once.
 */
package com.bratanex.nat.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.TextView;

import com.bratanex.nat.common.util.MmkvManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class KeepAliveManager {

    private static final String TAG = "KeepAliveManager";
    private static final String KEY_AUTOSTART_GUIDE_SHOWN = "keep_alive_autostart_guide_shown";
    private static final String KEY_BATTERY_GUIDE_SHOWN = "keep_alive_battery_guide_shown";

    /**
     * Kotlin's default lazy reads Build.MANUFACTURER once, under synchronization, and caches the
     * result for the process.
     */
    private static final Lazy romBrandLazy = LazyKt.lazy(RomBrandSupplier.INSTANCE);

    public static final KeepAliveManager INSTANCE = new KeepAliveManager();

    private KeepAliveManager() {}

    /**
     * Rebuilds an 11-entry set on each call and tests for an exact match with the normalized
     * brand. Because RomBrandSupplier lowercases and trims the manufacturer, a value with capitals
     * or spaces around it still matches its lowercase entry.
     */
    public final boolean isChineseRom() {
        String brand = getRomBrand();
        String[] romBrands = {"xiaomi", "huawei", "honor", "vivo", "oppo", "realme", "oneplus", "samsung", "meizu", "letv", "smartisan"};
        LinkedHashSet<String> chineseRoms = new LinkedHashSet<>(MapsKt.mapCapacity(11));
        for (int i = 0; i < 11; i++) {
            chineseRoms.add(romBrands[i]);
        }
        return chineseRoms.contains(brand);
    }

    /**
     * Returns false when no PowerManager is available, so callers then act as if the app were not
     * exempt.
     */
    public final boolean isIgnoringBatteryOptimizations(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Object powerManagerObj = context.getSystemService(Context.POWER_SERVICE);
        PowerManager pm = (powerManagerObj instanceof PowerManager) ? (PowerManager) powerManagerObj : null;
        if (pm == null) {
            return false;
        }
        return pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    @SuppressLint("BatteryLife")
    public final void requestIgnoreBatteryOptimizations(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (isIgnoringBatteryOptimizations(activity)) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            openBatteryOptimizationSettings(activity);
        }
    }

    /**
     * Tries the brand's vendor intents in order. An intent that resolves to no activity is
     * skipped, and an exception from one is swallowed before trying the next. If none starts, it
     * opens this app's details page. It returns false only when that also throws. For a brand not
     * in the switch the list is empty, so it goes straight to the details page.
     */
    public final boolean openAutoStartSettings(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        List<Intent> autoStartIntents = getAutoStartIntents();
        for (Intent intent : autoStartIntents) {
            try {
                ComponentName resolved = intent.resolveActivity(context.getPackageManager());
                if (resolved != null) {
                    context.startActivity(intent);
                    return true;
                }
            } catch (Exception e) {}
        }
        try {
            Intent fallbackIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            fallbackIntent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(fallbackIntent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns right after showing the battery guide, so the auto-start guide can appear only on a
     * later call.
     */
    public final void checkAndGuide(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (!isIgnoringBatteryOptimizations(activity) && !hasShownBatteryGuide()) {
            showBatteryOptimizationGuide(activity);
            return;
        }
        if (isChineseRom() && !hasShownAutoStartGuide()) {
            showAutoStartGuide(activity);
        }
    }

    private final String getRomBrand() {
        return (String) romBrandLazy.getValue();
    }

    /**
     * Each brand maps to one or more explicit vendor components, in the order
     * openAutoStartSettings tries them. Brands with no case, and any brand on which the default is
     * reached, get an empty list.
     */
    private final List<Intent> getAutoStartIntents() {
        List<Intent> intents = new ArrayList<>();
        String brand = getRomBrand();
        switch (brand) {
            case "xiaomi":
                intents.add(new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")));
                intents.add(new Intent().setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity")));
                break;
            case "huawei":
            case "honor":
                intents.add(new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")));
                intents.add(new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")));
                intents.add(new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity")));
                break;
            case "vivo":
                intents.add(new Intent().setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")));
                intents.add(new Intent().setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager")));
                intents.add(new Intent().setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")));
                break;
            case "oppo":
            case "realme":
            case "oneplus":
                intents.add(new Intent().setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity")));
                intents.add(new Intent().setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")));
                intents.add(new Intent().setComponent(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity")));
                break;
            case "meizu":
                intents.add(new Intent().setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.permission.AutoStartActivity")));
                break;
            case "samsung":
                intents.add(new Intent().setComponent(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.battery.ui.BatteryActivity")));
                intents.add(new Intent().setComponent(new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.battery.ui.BatteryActivity")));
                break;
        }
        return intents;
    }

    @SuppressLint("BatteryLife")
    private final void showBatteryOptimizationGuide(Activity activity) {
        // The flag is saved before the dialog shows, so dismissing it with "暂不需要" or by cancelling
        // still counts as shown.
        MmkvManager.INSTANCE.encodeSettingsBool(KEY_BATTERY_GUIDE_SHOWN, true);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("关闭电池优化")
                .setMessage("为保证VPN连接稳定，请允许先锋加速器忽略电池优化，防止系统在后台杀掉VPN进程。")
                .setPositiveButton("去设置", (d, which) -> {
                    INSTANCE.requestIgnoreBatteryOptimizations(activity);
                })
                .setNegativeButton("暂不需要", null)
                .setCancelable(true)
                .show();
        // Both buttons get the same parsed color. The null checks skip a button the dialog did not
        // create.
        int color = Color.parseColor("#f64831");
        // The buttons exist only after show.
        TextView positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setTextColor(color);
        }
        TextView negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setTextColor(color);
        }
    }

    private final void showAutoStartGuide(Activity activity) {
        // Marked as shown before display, as with the battery guide. Later checkAndGuide calls
        // will skip this dialog.
        MmkvManager.INSTANCE.encodeSettingsBool(KEY_AUTOSTART_GUIDE_SHOWN, true);
        String brand = getRomBrand();
        // A display name for the message. Brands with no case use the raw normalized brand string.
        String rom = "";
        switch (brand) {
            case "xiaomi": rom = "小米"; break;
            case "huawei": rom = "华为"; break;
            case "honor": rom = "荣耀"; break;
            case "oneplus": rom = "一加"; break;
            case "oppo": rom = "OPPO"; break;
            case "meizu": rom = "魅族"; break;
            case "samsung": rom = "三星"; break;
            case "vivo": rom = "vivo"; break;
            case "realme": rom = "realme"; break;
            default: rom = brand;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("开启自启动权限")
                .setMessage("检测到您使用" + rom + "手机，请在自启动管理中允许先锋加速器自启动，防止VPN被系统强制关闭。")
                .setPositiveButton("去设置", (d, which) -> {
                    INSTANCE.openAutoStartSettings(activity);
                })
                .setNegativeButton("暂不需要", null)
                .setCancelable(true)
                .show();
        // The same color as the battery guide, applied to both buttons after show.
        int color = Color.parseColor("#f64831");
        TextView positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setTextColor(color);
        }
        TextView negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setTextColor(color);
        }
    }

    /**
     * Defaults to false while the key is absent, so a fresh install shows the guide.
     */
    private final boolean hasShownBatteryGuide() {
        return MmkvManager.INSTANCE.decodeSettingsBool(KEY_BATTERY_GUIDE_SHOWN, false);
    }

    private final boolean hasShownAutoStartGuide() {
        return MmkvManager.INSTANCE.decodeSettingsBool(KEY_AUTOSTART_GUIDE_SHOWN, false);
    }

    /**
     * A start failure is swallowed, so requestIgnoreBatteryOptimizations may open no screen at
     * all.
     */
    private final void openBatteryOptimizationSettings(Context context) {
        try {
            context.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        } catch (Exception e) {}
    }
}
