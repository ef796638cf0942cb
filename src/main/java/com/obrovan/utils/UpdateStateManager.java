/*
 * Keeps app-update workflow state in one lazily opened, multi-process MMKV store. It holds whether
 * an update is pending and its version, the path and version of a downloaded APK, an APK awaiting
 * install permission, and when the update prompt was last dismissed. tryInstallDownloadedApk ties
 * these together: pending version, then matching downloaded file, then install, then clearing both
 * records. Some getters also write: hasDownloadedApk and getPendingInstallApk erase records whose
 * file is missing.
 */
package com.obrovan.utils;

import android.content.Context;
import android.util.Log;

import com.obrovan.model.ConfigData;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Update状态管理器 - 处理应用更新包下载和安装的核心逻辑
 * 这是底层基建，负责所有更新相关的状态管理
 */
public final class UpdateStateManager {
    public static final UpdateStateManager INSTANCE = new UpdateStateManager();
    private static final String TAG = "UpdateStateManager";
    // 更新状态相关的键名
    private static final String KEY_PENDING_UPDATE = "pending_update";
    private static final String KEY_DOWNLOAD_VERSION = "download_version";
    private static final String KEY_DOWNLOADED_APK_PATH = "downloaded_apk_path";
    private static final String KEY_DOWNLOADED_APK_VERSION = "downloaded_apk_version";
    private static final String KEY_PENDING_INSTALL_APK = "pending_install_apk";
    private static final String KEY_WAITING_INSTALL_PERMISSION = "waiting_install_permission";

    private static final String KEY_UPDATE_DISMISSED_TIME = "update_dismissed_time";
    private static final String UPDATE_STATE_ID = "update_state";
    /**
     * Every accessor reaches the store through this lazy. Kotlin's default synchronized mode
     * creates it once, even when threads race on first access.
     */
    private static final Lazy storageLazy = LazyKt.lazy(StorageFactory.INSTANCE);

    private UpdateStateManager() {
    }
    
    /**
     * 获取更新状态存储实例 (延迟初始化)
     */
    private MMKV getStorage() {
        return (MMKV) storageLazy.getValue();
    }
    
    /**
     * 设置待处理的更新标记
     */
    public void setPendingUpdate(ConfigData configData) {
        // Only a config with a non-null version is recorded; otherwise stored state is left
        // unchanged.
        if (configData != null && configData.getAndroidVersion() != null) {
            getStorage().encode(KEY_PENDING_UPDATE, true);
            getStorage().encode(KEY_DOWNLOAD_VERSION, configData.getAndroidVersion());
            configData.getAndroidVersion();
        }
    }
    
    /**
     * 检查是否有待处理的更新
     */
    public boolean hasPendingUpdate() {
        return getStorage().decodeBool(KEY_PENDING_UPDATE, false);
    }
    
    /**
     * 获取待下载版本号
     */
    public String getPendingUpdateVersion() {
        // The stored version counts only while the pending flag is true.
        if (hasPendingUpdate()) {
            return getStorage().decodeString(KEY_DOWNLOAD_VERSION, null);
        }
        return null;
    }
    
    /**
     * 保存已下载的APK路径
     */
    public void saveDownloadedApk(String version, String apkPath) {
        // The APK's version has a key of its own, so a newer pending version does not take it over.
        getStorage().encode(KEY_DOWNLOADED_APK_VERSION, version);
        getStorage().encode(KEY_DOWNLOADED_APK_PATH, apkPath);
    }
    
    /**
     * 检查是否已存在指定版本的下载文件
     */
    public String hasDownloadedApk(String version) {
        // Versions are compared as plain strings, not through VersionUtils, so a stored "2.1.0"
        // does not match a query of "2.1". A null query never equals the "" default, so it gives
        // null.
        String downloadedVersion = getStorage().decodeString(KEY_DOWNLOADED_APK_VERSION, "");
        String apkPath = getStorage().decodeString(KEY_DOWNLOADED_APK_PATH, "");
        
        // 验证版本号匹配且文件存在
        if (Intrinsics.areEqual(downloadedVersion, version) && 
            apkPath != null && !StringsKt.isBlank(apkPath)) {
            
            File apkFile = new File(apkPath);
            // A file must exist and be non-empty. Otherwise both records are erased, but only when
            // the versions matched; a mismatched record is kept.
            if (apkFile.exists() && apkFile.length() > 0) {
                return apkPath;
            } else {
                // 文件不存在或为空，清理记录
                clearDownloadedApk();
            }
        }
        
        return null;
    }
    
    /**
     * 清除已下载的APK记录
     */
    public void clearDownloadedApk() {
        getStorage().removeValueForKey(KEY_DOWNLOADED_APK_PATH);
        getStorage().removeValueForKey(KEY_DOWNLOADED_APK_VERSION);
    }
    
    /**
     * 设置等待安装权限标记
     */
    public void setWaitingForInstallPermission(boolean waiting) {
        getStorage().encode(KEY_WAITING_INSTALL_PERMISSION, waiting);
    }

    /**
     * 检查是否正在等待安装权限
     */
    public boolean isWaitingForInstallPermission() {
        return getStorage().decodeBool(KEY_WAITING_INSTALL_PERMISSION, false);
    }

    /**
     * 保存待安装的APK路径
     */
    public void savePendingInstallApk(String apkPath) {
        // Saving a path also raises the waiting flag, and clearPendingInstallApk lowers it, so the
        // flag stays paired with the path.
        getStorage().encode(KEY_PENDING_INSTALL_APK, apkPath);
        setWaitingForInstallPermission(true);
    }

    /**
     * 尝试安装已下载的APK
     */
    public boolean tryInstallDownloadedApk(Context context) {
        try {
            // Install needs all three: the pending flag, a version match and a non-empty file.
            String version = getPendingUpdateVersion();
            if (version != null) {
                String apkPath = hasDownloadedApk(version);
                if (apkPath != null) {
                    // Records are cleared only after installApk returns. If it throws, the catch
                    // keeps both records and returns false.
                    RyzenUtils.INSTANCE.installApk(context, new File(apkPath));
                    clearPendingUpdate();
                    clearDownloadedApk();
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to install downloaded APK: " + e.getMessage(), e);
        }
        return false;
    }
    
    /**
     * 获取待安装的APK路径
     */
    public String getPendingInstallApk() {
        String apkPath = getStorage().decodeString(KEY_PENDING_INSTALL_APK, "");
        // A blank path or a missing file clears the record and lowers the waiting flag. Unlike
        // hasDownloadedApk, there is no length check here.
        if (apkPath == null || StringsKt.isBlank(apkPath) || !new File(apkPath).exists()) {
            clearPendingInstallApk();
            return null;
        }
        return apkPath;
    }

    /**
     * 清除待安装APK记录
     */
    public void clearPendingInstallApk() {
        getStorage().removeValueForKey(KEY_PENDING_INSTALL_APK);
        setWaitingForInstallPermission(false);
    }


    
    /**
     * 标记弹窗已被关闭
     */
    public void markUpdateDismissed() {
        // Stores wall-clock milliseconds, which shouldRedisplayUpdate measures against.
        getStorage().encode(KEY_UPDATE_DISMISSED_TIME, System.currentTimeMillis());
    }

    /**
     * 清除待处理的更新标记
     */
    public void clearPendingUpdate() {
        // The flag is set to false rather than removed, which readers see the same way because of
        // decodeBool's false default. Removing the dismissed time makes the next
        // shouldRedisplayUpdate return true.
        getStorage().encode(KEY_PENDING_UPDATE, false);
        getStorage().removeValueForKey(KEY_DOWNLOAD_VERSION);
        getStorage().removeValueForKey(KEY_UPDATE_DISMISSED_TIME);
    }
    
    /**
     * 清除所有更新状态
     */
    public void clearAllState() {
        // clearAll wipes every key in the store, including any not named in this class.
        getStorage().clearAll();
    }


    // 1天间隔
    private static final long REDISPLAY_INTERVAL_MS = 86400000L;
    
    /**
     * 检查是否应该重新显示更新弹窗
     */
    public boolean shouldRedisplayUpdate() {
        long dismissedTime = getStorage().decodeLong(KEY_UPDATE_DISMISSED_TIME, 0);
        // 0 is the default for an absent key, meaning the prompt was never dismissed.
        if (dismissedTime == 0) {
            // 首次显示
            return true;
        }
        
        long currentTime = System.currentTimeMillis();
        // The test is strictly greater: a dismissal at time T allows redisplay only from T +
        // 86,400,001 ms. A clock set backwards gives a negative gap, and so false.
        return currentTime - dismissedTime > REDISPLAY_INTERVAL_MS;
    }


    
    /**
     * 获取状态信息
     */
    public Map<String, Object> getStateInfo() {
        // With a "" default, an absent path shows as an empty string rather than "none". The
        // returned map is read-only.
        String downloadedApkPath = getStorage().decodeString(KEY_DOWNLOADED_APK_PATH, "");
        return MapsKt.mapOf(
            new Pair("hasPendingUpdate", hasPendingUpdate()),
            new Pair("pendingVersion", getPendingUpdateVersion() != null ? getPendingUpdateVersion() : "none"),
            new Pair("downloadedApkPath", downloadedApkPath != null ? downloadedApkPath : "none"),
            new Pair("waitingInstallPermission", isWaitingForInstallPermission()),
                new Pair("shouldRedisplay", shouldRedisplayUpdate())
        );
    }
}
