/*
 * Runs as a WorkManager coroutine job that takes JSON update info from its input data, downloads
 * the APK it points to into the app's download folder and hands the file to the installer. doWork
 * validates and parses the input, then on the IO dispatcher builds the file name and calls
 * downloadApp. downloadApp reuses an APK already on disk, or posts the progress notification and
 * calls startDownload, which collects a stream of download states. Each progress state updates the
 * notification and is broadcast, and a success state is checked before installing. Every failure
 * is logged, shown as a toast and ends as Result.failure, never a retry.
 */
package com.obrovan.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.obrovan.R
import com.obrovan.model.UpdateInfoData
import com.obrovan.net.NetUtils
import com.obrovan.utils.GFileUtils
import com.obrovan.utils.RyzenUtils
import com.obrovan.utils.UpdateStateManager
import com.obrovan.utils.toast
import com.google.gson.Gson

import java.io.File
import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadWorker(
    private val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    private var mNotifyManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Assigned only in createNotification and used again by progress updates, so
     * createNotification must run before startDownload.
     */
    private lateinit var mBuilder: Notification.Builder

    companion object {
        /**
         * Shared by every notify and cancel call, so the same notification is updated and then
         * removed.
         */
        private const val DOWNLOAD_ID = 10011
        /**
         * The input value under this key must be JSON that Gson can map onto UpdateInfoData.
         */
        const val KEY_UPDATE_INFO = "UpdateInfoData"
    }

    override suspend fun doWork(): Result {
        try {
            val updateInfoJson = inputData.getString(KEY_UPDATE_INFO)
            if (updateInfoJson.isNullOrBlank()) {
                Log.e("DownloadWorker", "Update info is empty")
                showToast("下载信息无效")
                return Result.failure()
            }

            // Malformed JSON throws here and ends the work as a failure instead of reaching the
            // outer catch.
            val data: UpdateInfoData = try {
                Gson().fromJson(updateInfoJson, UpdateInfoData::class.java)
            } catch (e: Exception) {
                Log.e("DownloadWorker", "Failed to parse update info: ${e.message}", e)
                showToast("下载信息解析失败")
                return Result.failure()
            }

            // This check is what lets downloadApp use download_url with !! later.
            if (data.download_url.isNullOrBlank()) {
                Log.e("DownloadWorker", "Download URL is empty")
                showToast("下载链接无效")
                return Result.failure()
            }

            // Disk and network work runs on IO, while showToast switches to Main by itself.
            return withContext(Dispatchers.IO) {
                val fullName = generateFileName(data)
                downloadApp(data, fullName)
            }
        } catch (e: Exception) {
            Log.e("DownloadWorker", "Download work failed: ${e.message}", e)
            showToast("下载失败: ${e.message}")
            return Result.failure()
        }
    }

    /**
     * With app name App and soft_version 1.2.3 this yields App_v1.2.3.apk, and a null or blank
     * version yields App_vunknown.apk. The _v<version>.apk shape is what the regex in
     * startDownload parses back.
     */
    private fun generateFileName(data: UpdateInfoData): String {
        val appName = context.resources.getString(R.string.app_name)
        val version = data.soft_version.let { if (it.isNullOrBlank()) "unknown" else it }
        return "${appName}_v${version}.apk"
    }

    // 检查文件是否位于指定目录内
    private fun isInsideFolder(base: File, file: File): Boolean {
        // Canonical paths resolve .. and symlinks, so a version such as ../x cannot place the file
        // outside base.
        val basePath = base.canonicalPath
        val filePath = file.canonicalPath
        // Appending the separator stops a sibling folder such as /data/dl2 from passing as inside
        // /data/dl, and base itself never counts as inside.
        return filePath.startsWith(basePath + File.separator)
    }

    // 检查文件是否是apk
    @SuppressLint("QueryPermissionsNeeded")
    private fun checkFileIsApk(file: File): Boolean {
        return try {
            // Returns null when the archive cannot be parsed as a package, and any exception is
            // also treated as not an APK.
            val info = context.packageManager.getPackageArchiveInfo(file.absolutePath, PackageManager.GET_ACTIVITIES)
            info != null
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Toasts need the main thread, and a worker runs off it.
     */
    private suspend fun showToast(message: String) {
        withContext(Dispatchers.Main) {
            applicationContext.toast(message)
        }
    }

    // 创建通知渠道
    private fun createNotification() {
        // From Android O a notification needs a channel; this one has vibration and sound turned
        // off, so the frequent progress updates stay silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel("update_channel_id", "app更新下载通知", NotificationManager.IMPORTANCE_DEFAULT).apply {
                enableVibration(false)
                setSound(null, null)
            }
            mNotifyManager.createNotificationChannel(notificationChannel)

            mBuilder = Notification.Builder(context, "update_channel_id")
        } else {
            mBuilder = Notification.Builder(context)
        }

        mBuilder.setSmallIcon(R.drawable.ic_launcher_background)
        mBuilder.setContentTitle("Downloading new version 0/100")
        // Max is 100, so progress values arriving later are read as percentages.
        mBuilder.setProgress(100, 0, false)
        mNotifyManager.notify(DOWNLOAD_ID, mBuilder.build())
    }

    // UI上显示下载进度
    private suspend fun startDownload(file: File, downloadUrl: String): Result {
        // Stays a failure if the flow ends without a success state or if a success fails its
        // checks.
        var result = Result.failure()

        try {
            // collect suspends until the flow completes, handling each state in order, so the
            // result is known only after the last one.
            NetUtils.downloadFile(downloadUrl, file.absolutePath).collect { downloadState ->
                when (downloadState) {
                    is DownloadStatus.DownloadError -> {
                        val errorMessage = downloadState.t.message ?: "网络连接失败"
                        Log.e("DownloadWorker", "Download failed: $errorMessage", downloadState.t)
                        showToast("下载失败: $errorMessage")
                        result = Result.failure()
                        mNotifyManager.cancel(DOWNLOAD_ID)
                    }
                    is DownloadStatus.DownloadSuccess -> {
                        mNotifyManager.cancel(DOWNLOAD_ID)
                        val downloadedFile = File(downloadState.uri)
                        
                        // 验证下载的文件
                        if (!downloadedFile.exists() || downloadedFile.length() <= 0) {
                            Log.e("DownloadWorker", "Downloaded file is empty or missing")
                            showToast("下载文件损坏，请重试")
                            result = Result.failure()
                            return@collect
                        }
                        
                        if (checkFileIsApk(downloadedFile)) {
                            RyzenUtils.sendLocalBroadcast(context, Intent("DOWNLOAD_SUCCESS").apply {
                                putExtra("FilePath", downloadedFile.absolutePath)
                            })
                            
                            // 解析版本号并记录下载状态
                            val fileName = downloadedFile.name
                            // For App_v1.2.3.apk the group is 1.2.3; for App_vunknown.apk nothing
                            // matches, so no downloaded-APK record is saved.
                            val versionMatch = Pattern.compile("_v([0-9.]+)\\.apk").matcher(fileName)
                            val appVersion = if (versionMatch.find()) versionMatch.group(1) ?: "unknown" else "unknown"
                            if (appVersion != "unknown") {
                                UpdateStateManager.INSTANCE.saveDownloadedApk(appVersion, downloadedFile.absolutePath)
                            }
                            
                            showToast("下载完成，开始安装...")
                            // startInstall also returns true when it only asked for install
                            // permission, so this succeeds in that case too.
                            result = if (startInstall(downloadedFile)) Result.success() else Result.failure()
                        } else {
                            Log.e("DownloadWorker", "Downloaded file is not a valid APK")
                            showToast("下载的文件无效，请重试")
                            downloadedFile.delete()
                            result = Result.failure()
                        }
                    }
                    is DownloadStatus.DownloadProcess -> {
                        // Used directly as a 0 to 100 value against the max set in
                        // createNotification.
                        val progress = downloadState.process
                        RyzenUtils.sendLocalBroadcast(context, Intent("DOWNLOAD_PROGRESS").apply {
                            putExtra("Progress", progress)
                        })
                        mBuilder.setContentTitle("正在下载新版本 $progress%")
                        mBuilder.setProgress(100, progress, false)
                        mNotifyManager.notify(DOWNLOAD_ID, mBuilder.build())
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("DownloadWorker", "Download collection failed: ${e.message}", e)
            showToast("下载过程异常: ${e.message}")
            mNotifyManager.cancel(DOWNLOAD_ID)
            result = Result.failure()
        }

        // DOWNLOAD_FAIL is sent only here, so failures in downloadApp before the download starts,
        // or when installing a cached file, send no broadcast.
        if (result is Result.Failure) RyzenUtils.sendLocalBroadcast(context, Intent("DOWNLOAD_FAIL"))
        return result
    }

    // 下载App，先检查本地是否存在已下载的apk，如果存在则启动安装
    private suspend fun downloadApp(data: UpdateInfoData, fullName: String): Result {
        try {
            val appPath = GFileUtils.INSTANCE.getDownloadFile(context)
            // This runs before the null check, but exists() == false is false for null, so mkdirs
            // is called only on a real path.
            if (appPath?.exists() == false) {
                appPath.mkdirs()
            }

            if (appPath == null) {
                return Result.failure()
            }

            val appFile = File(appPath, fullName)
            if (!isInsideFolder(appPath, appFile)) {
                Log.e("DownloadWorker", "Invalid file name: $fullName")
                showToast("下载信息无效")
                return Result.failure()
            }
            // A file with the same name is taken as the same version: a valid APK is installed
            // without downloading, and an invalid leftover is deleted so the download can write a
            // fresh one.
            if (appFile.exists() && appFile.isFile && appFile.length() > 0) {
                if (checkFileIsApk(appFile)) {
                    showToast("发现已下载的安装包，开始安装")
                    return if (startInstall(appFile)) Result.success() else Result.failure()
                } else {
                    appFile.delete()
                }
            }

            // The notification is posted only when a download actually starts, never for a cached
            // APK.
            createNotification()
            showToast("开始下载新版本...")
            return startDownload(appFile, data.download_url!!)
        } catch (e: Exception) {
            Log.e("DownloadWorker", "Download app failed: ${e.message}", e)
            // Removes the notification even if it was never posted.
            mNotifyManager.cancel(DOWNLOAD_ID)
            return Result.failure()
        }
    }

    // 启动安装; false when the installer could not be started
    private suspend fun startInstall(file: File): Boolean {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Without permission to install packages, the path is broadcast and saved as
                // pending so the install can resume later, and the method still returns true.
                if (context.packageManager.canRequestPackageInstalls()) {
                    RyzenUtils.installApk(context, file)
                } else {
                    showToast("正在请求安装权限...")
                    RyzenUtils.sendLocalBroadcast(context, Intent("NO_INSTALL_PERMISSION").apply {
                        putExtra("FilePath", file.absolutePath)
                    })
                    UpdateStateManager.INSTANCE.savePendingInstallApk(file.absolutePath)
                }
            } else {
                RyzenUtils.installApk(context, file)
            }
        } catch (e: Exception) {
            Log.e("DownloadWorker", "Install failed: ${e.message}", e)
            showToast("安装失败: ${e.message}")
            return false
        }
        // True means the installer was started or permission was requested, not that the install
        // finished.
        return true
    }
}
