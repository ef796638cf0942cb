/*
 * Gathers stateless Android helpers: text and time formatting, toasts, clipboard access, locale,
 * network and device queries, intents for browsers, sharing and APK installs, and saving images to
 * the shared gallery. The object keeps no fields of its own; its two properties just recompute
 * values from the default locale or a constant on each read. The image helpers (QR code, drawable
 * resource, window screenshot) each build a Bitmap and hand it to saveImageToGallery, which writes
 * a JPEG through MediaStore and reports success as a Boolean. Top-level openBrowserUrl functions
 * outside the object offer a scheme-checked browser launch.
 */
package com.obrovan.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.core.view.WindowCompat
import com.obrovan.R
import java.io.File
import java.io.IOException
import java.net.Inet6Address
import java.net.InetAddress
import java.security.MessageDigest
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Date

@SuppressLint("ObsoleteSdkInt")
object RyzenUtils {

    /**
     * Shows a short toast through ToastActivity, but only when the message has non-whitespace
     * text; a null or blank message builds the toast and then drops it.
     */
    @SuppressLint("SoonBlockedPrivateApi")
    fun toast(context: Context, message: String?) {
        val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        val toastView: View? = toast.view
        val activityContext: Context = ToastActivityContext(context, toast)
        // Only on API 25, the toast view's private mContext field is swapped for the
        // ToastActivityContext wrapper by reflection; any failure, including a missing view, is
        // caught and printed so the toast is still shown.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                val mContextField = View::class.java.getDeclaredField("mContext")
                mContextField.isAccessible = true
                mContextField[toastView] = activityContext
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
        val activityToast = ToastActivity(context, toast)
        if (!message.isNullOrBlank()) activityToast.show()
    }

    // 根据亮度判断是否为浅色
    private fun isLightColor(color: Int): Boolean =
        1 - (0.299 * android.graphics.Color.red(color) + 0.587 * android.graphics.Color.green(color) + 0.114 * android.graphics.Color.blue(
            color
        )) / 255 < 0.5

    private fun supportTransTheme(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    /**
     * 生成二维码并保存到相册
     */
    fun buildSaveQrCodeView(context: Activity, title: String?, url: String?): Boolean {
        // The QR bitmap's size comes from the qrcode_width dimension; when generation returns null
        // the method reports false without saving anything.
        val createQRImage = QrUtils.createQRImage(
            url,
            context.resources.getDimensionPixelSize(R.dimen.qrcode_width),
            0
        )
        // A given title is used unchanged as the display name; only the fallback adds the .jpg
        // suffix.
        val fileName = title ?: (System.currentTimeMillis().toString() + ".jpg")
        return if (null != createQRImage) {
            saveImageToGallery(context, createQRImage, fileName)
        } else {
            false
        }
    }

    fun calculateLocalTimestamp10Bit(): String {
        // Keeps the first ten digits of the 13-digit millisecond clock, i.e. whole seconds since
        // the epoch, as a string.
        return System.currentTimeMillis().toString().subSequence(0, 10).toString()
    }

    /**
     * 常见语言适配
     */
    fun checkLanguage(context: Context, language: String): Context {
        val resources = context.resources
        val configuration = resources.configuration
        // Only the two LanguageUtil values force a locale; any other tag keeps the first
        // configured locale (API 24+) or the JVM default.
        val resultLanguage =
            when (language) {
                LanguageUtil.CHINESE.language -> java.util.Locale.CHINESE
                LanguageUtil.ENGLISH.language -> java.util.Locale.ENGLISH
                else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    context.resources.configuration.locales[0]
                } else {
                    java.util.Locale.getDefault()
                }
            }
        configuration.setLocale(resultLanguage)
        // Callers must use the returned context, since the locale change only takes effect through
        // the new configuration context.
        return context.createConfigurationContext(configuration)
    }

    /**
     * 复制到剪贴板
     */
    fun copyToClipboard(context: Context, text: String?) {
        try {
            val clipboard =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // A null text is copied as an empty string; any failure, including the success toast,
            // is caught and printed.
            val clip = ClipData.newPlainText("text", text.orEmpty())
            clipboard.setPrimaryClip(clip)
            context.toast(context.resources.getString(R.string.copy_success))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun exit(activity: Activity) {
        // Passing 0 for both animations makes the activity close with no exit transition.
        activity.overridePendingTransition(0, 0)
        activity.finish()
    }

    /**
     * 格式化连接成功时间
     */
    fun formatConnectTime(connectTime: Long): String {
        // Input is in seconds; for example 3725 gives 1 h, 2 min, 5 s, so "01:02:05". Hours above
        // 99 are printed in full.
        val hour = connectTime / 3600 //时
        val hourString = if (hour > 9) hour.toString() else "0$hour"
        val minute = connectTime % 3600 / 60 //分
        val minuteString = if (minute > 9) minute.toString() else "0$minute"
        val second = connectTime % 3600 % 60 //秒
        val secondString = if (second > 9) second.toString() else "0$second"
        return "$hourString:$minuteString:$secondString"
    }

    /**
     * 格式化显示网络流量
     */
    fun formatFlow(flow: Long): String {
        // The "#.00" pattern always shows two decimals; 1536 bytes is at least 1024 and below
        // 1048576, so it prints "1.50K".
        val format = DecimalFormat("#.00")
        return if (flow < 1024) {
            "${format.format(flow.toDouble())}B"  //保留两位小数
        } else if (flow < 1024 * 1024) {
            "${format.format(flow.toDouble() / 1024)}K"
        } else if (flow < 1024 * 1024 * 1024) {
            "${format.format(flow.toDouble() / (1024 * 1024))}M"
        } else {
            "${format.format(flow.toDouble() / (1024 * 1024 * 1024))}G"
        }
    }

    /**
     * 格式化持续时间 单位分钟
     */
    @SuppressLint("SimpleDateFormat")
    fun formatKeepTime(context: Context, time: Long): String {
        // Input is in milliseconds and is truncated to whole minutes: 5,400,000 ms is 90 min, so
        // "1 h 30 min"; below 60 min only minutes are printed.
        val min = time / 60000
        return if (min < 60) {
            String.format("%d min", min)
        } else {
            val hour = min / 60
            val resetMin = min % 60
            String.format("%d h %d min", hour, resetMin)
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun formatTime(date: Date?, format: String?): String {
        // A null pattern falls back to "yyyy-MM-dd HH:mm:ss" and a null date to the current time.
        val formatter = SimpleDateFormat(format ?: "yyyy-MM-dd HH:mm:ss")
        return formatter.format(date ?: Date())
    }

    /**
     * 获取剪贴板数据
     */
    fun getClipBoardContent(context: Context): CharSequence? {
        // Only the first clip item is read; a missing clipboard, empty clip or non-text item
        // yields null.
        val clipboard =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip = clipboard?.primaryClip
        val item = clip?.getItemAt(0)
        return item?.text
    }

    fun getDarkModeStatus(context: Context): Boolean {
        // Masks uiMode down to the night bits, so other mode flags don't affect the result.
        val mode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return mode == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * The JVM name is changed because the default getter name would clash with the
     * getHeaderLanguage function.
     */
    val headerLanguage: String @JvmName("headerLanguage") get() = getHeaderLanguage()

    fun getHeaderLanguage(): String {
        // For example, a default locale of English in the United States gives "en_US"; a locale
        // without a country gives "en_".
        return java.util.Locale.getDefault().language + "_" + java.util.Locale.getDefault().country
    }

    fun getInetAddress(hostName: String?): String {
        try {
            // Blank or null hosts, failed lookups and empty results all return an empty string.
            if (hostName.isNullOrBlank()) {
                return ""
            }
            val inetAddress = InetAddress.getAllByName(hostName)
            if (inetAddress.isNotEmpty()) {
                // Sorting on "is IPv6" puts IPv4 addresses (false) before IPv6 ones (true); the
                // sort is stable, so the resolver's order is kept within each family.
                val ipv4First = inetAddress.sortedWith(Comparator { o1, o2 ->
                    compareValues(o1 is Inet6Address, o2 is Inet6Address)
                })
                return ipv4First[0].hostAddress ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    @SuppressLint("HardwareIds")
    fun getMD5Str(context: Context, t: String): String {
        // Returns a string built from fixed text, the device's android_id setting and t; no digest
        // is computed.
        val androidID = Settings.Secure.getString(context.contentResolver, "android_id")
        return "A \u091c\u093f\u0932\u094d\u0939\u093e\u0927\u093f\u0915\u093e\u0930\u0940$androidID \u4e00${t}A"
    }

    fun getOSLanguage(): String {
        return java.util.Locale.getDefault().language
    }

    /**
     * Renamed for the JVM for the same reason as headerLanguage: it would otherwise clash with
     * getOSName.
     */
    val OSName: String @JvmName("OSName") get() = getOSName()

    fun getOSName(): String {
        return "android"
    }

    fun getPackageVersion(context: Context): String {
        try {
            // A missing versionName or a lookup failure both give an empty string.
            return context.packageManager.getPackageInfo(context.packageName, 0).versionName
                ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 获取父文件夹路径
     */
    @Suppress("SameParameterValue")
    fun getParentPath(path: String): String {
        // A path with no separator, such as "a.txt", has no parent and yields an empty string.
        val file = File(path)
        return file.parent ?: ""
    }

    /**
     * 获取进程名称
     */
    fun getProcessName(context: Application): String {
        val processId = android.os.Process.myPid()
        // Scans the running app processes for the one whose pid matches this process; no match or
        // no ActivityManager returns an empty string.
        fun findProcessName(): String {
            (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.runningAppProcesses?.forEach {
                if (it.pid == processId) return it.processName
            }
            return ""
        }
        return findProcessName()
    }

    fun getScreenSize(context: Context): IntArray {
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = DisplayMetrics()
        // On API 30+ the real metrics of the context's display are used, which include system bar
        // areas; older versions use the default display's app metrics. If no display is found,
        // both values stay 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.display?.getRealMetrics(display)
        } else {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay?.getMetrics(display)
        }
        val width: Int = display.widthPixels
        val height: Int = display.heightPixels
        // Order is width first, then height, in pixels.
        return intArrayOf(width, height)
    }

    /**
     * 安装APK
     */
    fun installApk(context: Context, file: File) {
        Intent(Intent.ACTION_VIEW).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val uri =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) file.toUri() else {
                    FileProvider.getUriForFile(
                        context,
                        context.packageName + ".fileprovider",
                        file
                    ).also { addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) }
                }
            setDataAndType(uri, "application/vnd.android.package-archive")
            context.startActivity(this)
        }
    }

    fun isAppInstalled(context: Context, packageName: String?): Boolean {
        // Null or empty names return false without asking PackageManager; an unknown package is
        // reported as false.
        if (packageName.isNullOrEmpty()) {
            return false
        }
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 判断网络是否可用
     * @param context 上下文对象
     * @return 网络当前是否可用
     */
    @Suppress("DEPRECATION")
    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        //获取网络连接管理者
        if (connectivityManager != null) {
            // On API 23+ the active network counts as connected only if it uses Wi-Fi, cellular or
            // Ethernet transport; other transports alone return false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = connectivityManager.activeNetwork
                val nwc = connectivityManager.getNetworkCapabilities(activeNetwork)
                if (nwc != null) {
                    return nwc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            nwc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            nwc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                }
            } else {
                // Before API 23 an active network that reports itself available is enough.
                val activeNetwork = connectivityManager.activeNetworkInfo
                if (null != activeNetwork && activeNetwork.isAvailable) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 计算字符串的MD5值
     */
    fun md5(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        val digest = md.digest(input.toByteArray(Charsets.UTF_8))
        // Each digest byte becomes two lowercase hex digits (byte -1 becomes "ff"), giving a
        // 32-character string.
        return digest.joinToString("") { "%02x".format(it) }
    }

    /**
     * 注册本地广播
     */
    fun registerLocalReceiver(
        context: Context?,
        receiver: BroadcastReceiver,
        filter: IntentFilter
    ) {
        // A null context makes this a no-op; on API 33+ the receiver is registered as not
        // exported, so only this app's broadcasts reach it.
        context?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
        }
    }

    /**
     * 保存二维码图片到相册
     */
    fun saveImage(context: Context, view: View) {
        var bitmap: Bitmap? = null
        // The view argument is not read; the image always comes from the qr_code_image resource.
        val drawable = context.getDrawable(R.mipmap.qr_code_image)
        drawable?.apply {
            when (this) {
                is BitmapDrawable -> {
                    val bitmapDrawable = this as BitmapDrawable
                    bitmap = if (bitmapDrawable.bitmap != null) {
                        val bitmapWidth = 500
                        val bitmapHeight = 500
                        // Bitmaps that are already 500x500 are reused as they are; any other size
                        // is rescaled with filtering.
                        if (bitmapWidth == bitmapDrawable.bitmap.width
                            && bitmapHeight == bitmapDrawable.bitmap.height
                        ) {
                            // 如果已经是 500 * 500 的图片，就直接返回
                            bitmapDrawable.bitmap
                        } else {
                            Bitmap.createScaledBitmap(
                                bitmapDrawable.bitmap,
                                bitmapWidth,
                                bitmapHeight,
                                true
                            )
                        }
                    } else throw IllegalArgumentException("bitmap is null")
                }

                else -> {
                    // Non-bitmap drawables are drawn into a new 500x500 ARGB bitmap; the original
                    // bounds are saved first and restored afterwards so the drawable is left as it
                    // was found.
                    val x = bounds.left
                    val y = bounds.top
                    val w = bounds.right
                    val h = bounds.bottom
                    bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888)
                    setBounds(0, 0, 500, 500)
                    this.draw(Canvas(bitmap!!))
                    setBounds(x, y, w, h)
                }
            }
        }
        // The file is named after the current millisecond time, so each save creates a new entry.
        bitmap?.apply {
            saveImageToGallery(context, this, "${System.currentTimeMillis()}.jpg")
        }
    }

    fun saveImageToGallery(context: Context, bmp: Bitmap, displayName: String): Boolean {
        // 1. Define metadata for the new MediaStore entry
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 images go to the primary external volume's collection; older versions
            // use the legacy external content Uri.
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Marking the row pending keeps it hidden from other apps until the JPEG is fully
                // written and the flag is cleared below.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
        }
        val resolver = context.contentResolver
        var uri: Uri? = null
        return try {
            // 2. Insert the new record and get its Uri
            uri = resolver.insert(collection, contentValues)
                ?: throw IOException("Failed to create new MediaStore record.")
            // 3. Open an output stream to the new Uri and write the bitmap
            resolver.openOutputStream(uri)?.use { outputStream ->
                if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                    throw IOException("Failed to save bitmap.")
                }
            }
            // 4. Finalize the entry for Android Q and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.clear()
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                resolver.update(uri, contentValues, null, null)
            }
            // Success is reported only after the insert and write steps did not throw; the caller
            // also receives true.
            context.toast("save success")
            true
        } catch (e: IOException) {
            // 5. If an error occurs, delete the Uri to remove the pending entry
            if (uri != null) {
                // Removes the partly created row so no empty or pending image stays in the
                // gallery.
                resolver.delete(uri, null, null)
            }
            e.printStackTrace()
            false
        }
    }

    /**
     * 保存当前屏幕为图片
     */
    fun screenshot(context: Activity, title: String?): Boolean {
        val view = context.window.decorView
        // The drawing cache is copied with createBitmap before it is destroyed, because destroying
        // the cache releases the bitmap it held.
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        val viewBitmap = Bitmap.createBitmap(view.drawingCache)
        view.destroyDrawingCache()
        val fileName = title ?: (System.currentTimeMillis().toString() + ".jpg")
        return saveImageToGallery(context, viewBitmap, fileName)
    }

    /**
     * 发送本地广播
     */
    fun sendLocalBroadcast(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            // Restricting the intent to this app's package keeps the broadcast from reaching other
            // apps; note that the caller's intent object is modified.
            intent.setPackage(context.packageName)
            context.sendBroadcast(intent)
        }
    }

    /**
     * Dark text and icons are chosen for light colors (white) and light ones for dark colors
     * (black), using isLightColor.
     */
    fun setStatusBarColor(activity: Activity, statusColor: Int) {
        // Use WindowInsetsControllerCompat on Android 11 (API 30) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window.statusBarColor = statusColor
            val windowInsetsController =
                WindowCompat.getInsetsController(activity.window, activity.window.decorView)
            windowInsetsController.isAppearanceLightStatusBars = isLightColor(statusColor)
        } else if (supportTransTheme()) {
            val window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = statusColor
            if (isLightColor(statusColor)) {
                // Assigning systemUiVisibility outright replaces any other visibility flags that
                // were set on the decor view.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
        }
    }

    /**
     * 分享图片
     *
     * @param context 当前页面
     * @param title   二维码内容
     */
    fun shareImg(context: Activity, title: String?) {
        // The QR code encodes the title text and is sized by the same qrcode_width dimension as
        // the saved QR code.
        val bitmap = QrUtils.createQRImage(
            title,
            context.resources.getDimensionPixelSize(R.dimen.qrcode_width),
            0
        )
        // insertImage writes the bitmap to the shared image store and returns its Uri string,
        // which is then offered through the share chooser; with no bitmap, or a failed insert, it
        // returns null and nothing is shared.
        val uri = Uri.parse(
            MediaStore.Images.Media.insertImage(
                context.contentResolver,
                bitmap,
                null,
                null
            ) ?: return
        )
        // The chooser lets the user pick a target app for the image Uri each time, under the fixed
        // title "分享".
        Intent().apply {
            action = Intent.ACTION_SEND
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, uri)
        }.also {
            context.startActivity(
                Intent.createChooser(
                    it,
                    "分享"
                )
            )
        }
    }

    /**
     * 安装权限设置界面
     */
    fun startInstallPermissionSettingActivity(activity: Activity, code: Int) {
        // Opens the system screen for allowing installs from unknown sources; the outcome arrives
        // in the activity's onActivityResult with the given request code.
        Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES").apply {
            activity.startActivityForResult(this, code)
        }
    }

    /**
     * 打开浏览器
     * @param url 链接
     */
    fun openBrowser(context: Context, url: String?) {
        // Null or blank links only show a toast and start nothing.
        if (url.isNullOrBlank()) {
            context.toast("link is empty")
            return
        }
        Intent(Intent.ACTION_VIEW, url.toUri()).apply {
            // Starting an activity from a non-Activity context needs a new task, so the flag is
            // added only in that case.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
        }
    }

    /**
     * 将字符串转换成Date类型
     * @param sdate 日期字符串
     * @param format 格式
     */
    @SuppressLint("SimpleDateFormat")
    fun stringToDate(sdate: String?, format: String?): Date? {
        // A null pattern falls back to "yyyy-MM-dd HH:mm:ss"; null or unparsable input, including
        // an empty string, is printed and returns null.
        val sdf = SimpleDateFormat(format ?: "yyyy-MM-dd HH:mm:ss")
        var date: Date? = null
        try {
            date = sdf.parse(sdate.orEmpty())
        } catch (x: ParseException) {
            x.printStackTrace()
        }
        return date
    }

    /**
     * 取消本地广播
     */
    fun unRegisterLocalReceiver(context: Context?, receiver: BroadcastReceiver?) {
        // Null arguments are ignored; the receiver must be registered on this same context, or
        // unregisterReceiver throws.
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver)
        }
    }
}

fun Context.openBrowserUrl(url: String) {
    if (url.startsWith("http://") || url.startsWith("https://")) {
        val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
        startActivity(intent)
    }
}

/**
 * The JVM name is needed because this function and the extension above would otherwise compile to
 * the same static signature taking a Context and a String.
 */
@JvmName("openBrowserUrlIn")
fun openBrowserUrl(context: Context, url: String) = context.openBrowserUrl(url)
