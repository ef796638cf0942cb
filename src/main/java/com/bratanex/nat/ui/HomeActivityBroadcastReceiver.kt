/*
 * Turns update-download broadcasts into HomeActivity state. A missing install permission records
 * the APK path and opens the permission screen. A finished download turns the update dialog into
 * an install prompt. Progress goes into the view model, and a failure switches the dialog message
 * to a retry prompt. Dialog edits run on the UI thread and only touch updateDialog while it is
 * showing.
 */
package com.bratanex.nat.ui

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView
import com.obrovan.model.ConfigData
import com.obrovan.utils.BroadCastActionConst
import com.obrovan.utils.RyzenUtils
import com.obrovan.utils.UpdateStateManager
import com.obrovan.utils.getBaseApplication
import com.obrovan.utils.toast
import com.bratanex.nat.R
import java.io.File

class HomeActivityBroadcastReceiver(private val activity: HomeActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            BroadCastActionConst.NO_INSTALL_PERMISSION -> {
                // The path is kept on the activity so the later install click can read it; a
                // missing extra leaves it null.
                activity.filePath = intent.getStringExtra(
                    "FilePath"
                )

                activity.filePath?.let { path ->
                    val configData = getBaseApplication().netDataStorage.decodeParcelable(
                        "CONFIG_DATA", ConfigData::class.java
                    )
                    // Records the path under the config's androidVersion, and is skipped when the
                    // config data or its version is absent.
                    configData?.androidVersion?.let { version ->
                        UpdateStateManager.INSTANCE.saveDownloadedApk(version, path)
                    }
                }

                // The flag is set even when no path arrived, and even below API 26 where no
                // settings screen opens.
                UpdateStateManager.INSTANCE.setWaitingForInstallPermission(true)

                // The per-app install-sources permission screen exists only from Android O, so
                // older versions just get the flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getBaseApplication().toast("需要授权安装权限，授权后将自动安装")
                    RyzenUtils.startInstallPermissionSettingActivity(activity, 10086)
                }
            }

            BroadCastActionConst.DOWNLOAD_SUCCESS -> {
                activity.filePath = intent.getStringExtra(
                    "FilePath"
                )
                activity.runOnUiThread {
                    setupInstallButton(activity)
                }
            }

            BroadCastActionConst.DOWNLOAD_PROGRESS -> {
                val progress = intent.getIntExtra(
                    "Progress", 0
                )
                // A missing extra reports 0, and UpdateProgressCollector shows only values above
                // 0.
                activity.mainViewModel.progress.value = progress
            }

            BroadCastActionConst.DOWNLOAD_FAIL -> {
                activity.runOnUiThread {
                    showRetryText(activity)
                }
            }
        }
    }

    companion object {
        private fun showRetryText(activity: HomeActivity) {
            activity.updateDialog?.let { dialog ->
                if (dialog.isShowing) {
                    // Exceptions from the view lookup are swallowed, which leaves the dialog
                    // unchanged.
                    try {
                        dialog.findViewById<TextView>(R.id.messageText)?.apply {
                            text = "下载失败，重试"
                        }
                    } catch (e: Exception) {
                        // 忽略错误
                    }
                }
            }
        }

        private fun setupInstallButton(activity: HomeActivity) {
            activity.updateDialog?.let { dialog ->
                if (dialog.isShowing) {
                    try {
                        val messageText = dialog.findViewById<TextView>(R.id.messageText)
                        val updateButton = dialog.findViewById<View>(R.id.leftButton)

                        messageText?.apply {
                            text = "安装更新"
                        }
                        updateButton?.apply {
                            // Replaces any earlier click listener on the left button with the
                            // install action.
                            setOnClickListener { v ->
                                onInstallClicked(activity, dialog, v)
                            }
                        }
                    } catch (e: Exception) {
                        // 忽略错误
                    }
                }
            }
        }

        private fun onInstallClicked(
            activity: HomeActivity,
            dialog: Dialog,
            v: View?
        ) {
            // With no stored path nothing is installed, but the dialog is still dismissed and its
            // reference cleared.
            activity.filePath?.let { path ->
                val apkFile = File(path)
                RyzenUtils.installApk(activity, apkFile)
            }
            dialog.dismiss()
            activity.updateDialog = null
        }
    }
}
