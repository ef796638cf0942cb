/*
 * A settings screen that switches the routing mode between "0" and "1" and downloads geoip.dat and
 * geosite.dat into the app's xray_assets folder. It also opens browser pages from the app's config
 * data and handles navigation. Taps go through initClickListener to small handlers. The download
 * path runs downloadGeoFiles, then tryDownloadWithMirrors for each file, then downloadFile for
 * each candidate URL. Progress and results come back to the main thread. The routing mode is kept
 * both in settingsStorage and in routeModeFlow, and the label is read back from the flow.
 */
package com.bratanex.nat.ui.fragments.home.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.obrovan.model.ConfigData
import com.obrovan.model.ConnectState
import com.obrovan.utils.baseApplication
import com.obrovan.utils.openBrowserUrl
import com.bratanex.nat.BaseApplication
import com.bratanex.nat.R
import com.bratanex.nat.databinding.FragmentSettingsBinding
import com.bratanex.nat.viewmodel.MainViewModel
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsFragment : Fragment() {

    companion object {
        private const val TAG = "SettingsFragment"
        private const val GITHUB_DIRECT_URL =
            "https://github.com/Loyalsoldier/v2ray-rules-dat/releases/latest/download"
        // gh-proxy 镜像站列表，按优先级排序
        private val CDN_MIRRORS = listOf(
            "https://ghfast.top/",
            "https://gh-proxy.com/",
            "https://github.moeyy.xyz/"
        )
        // 地理数据下载地址（设置后替代 GitHub 及其镜像，运行和测试时指向本地替身服务器）
        const val PREF_GEO_DATA_URL = "pref_geo_data_url"
    }

    /**
     * Set in onCreateView, so any method touching the views must run after it.
     */
    private lateinit var binding: FragmentSettingsBinding

    private val mainViewModel: MainViewModel by activityViewModels()

    // 下载状态
    private var isDownloading = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSettingsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateRoutingModeDisplay()
        initClickListener()
    }

    /**
     * The isDownloading flag stops a second tap from starting a parallel download. Files are
     * fetched one after another on the IO dispatcher. Then a toast reports all, some or none
     * succeeded.
     */
    private fun downloadGeoFiles() {
        if (isDownloading) return
        isDownloading = true
        setGeoDownloading(true)
        Toast.makeText(requireContext(), getString(R.string.toast_downloading), Toast.LENGTH_SHORT).show()

        // mkdirs runs on the calling thread before the coroutine, so the folder exists before any
        // temp file is written into it.
        val assetsDir = File(requireContext().filesDir, "xray_assets")
        if (!assetsDir.exists()) assetsDir.mkdirs()

        val files      = listOf("geoip.dat", "geosite.dat")
        // Bound to the fragment's lifecycleScope, so the download is cancelled with that scope. UI
        // work is posted back to the main thread and guarded by isAdded.
        lifecycleScope.launch(Dispatchers.IO) {
            var successCount = 0
            files.forEachIndexed { index, fileName ->
                val success = tryDownloadWithMirrors(fileName, assetsDir) { percent ->
                    lifecycleScope.launch(Dispatchers.Main) {
                        if (isAdded) {
                            // Each file takes half of the bar. For example, the second file (index
                            // 1) at 60% shows 50 + 30 = 80%.
                            val totalPercent = index * 50 + (percent / 2)
                            updateDownloadPercent(totalPercent)
                        }
                    }
                }
                if (success) {
                    successCount++
                    lifecycleScope.launch(Dispatchers.Main) {
                        // Snaps to the file's end mark of 50% or 100%, because the server may send
                        // no content length and then no per-chunk progress fires.
                        if (isAdded) updateDownloadPercent((index + 1) * 50)
                    }
                }
            }
            withContext(Dispatchers.Main) {
                // Cleared before the isAdded check, so the guard is released even if the view is
                // gone.
                isDownloading = false
                if (!isAdded) return@withContext
                setGeoDownloading(false)
                val message = when {
                    successCount == files.size -> getString(R.string.toast_download_success)
                    successCount > 0          -> getString(R.string.toast_download_partial, successCount, files.size)
                    else                      -> getString(R.string.toast_download_failed)
                }
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Connecting counts as connected here, so a mode change during connection setup also gets the
     * notice.
     */
    private fun isVpnConnected(): Boolean {
        val state = mainViewModel.uiConnectStateFlow.value
        return state == ConnectState.CONNECTED || state == ConnectState.CONNECTING
    }

    /**
     * The spinner and percent text replace the button while a download runs. The text is cleared
     * when it ends, so the next run starts blank.
     */
    private fun setGeoDownloading(downloading: Boolean) {
        binding.secondarySettings.downloadProgress.isVisible = downloading
        binding.secondarySettings.downloadPercentText.isVisible    = downloading
        binding.secondarySettings.downloadButton.isVisible       = !downloading
        if (!downloading) binding.secondarySettings.downloadPercentText.text = ""
    }
    private fun toggleRoutingMode() {
        val current  = baseApplication.routeModeFlow.value
        // Any value other than "0" flips to "0", so an unexpected stored value falls back to mode
        // "0".
        val newValue = if (current == "0") "1" else "0"

        // Persisted first, then pushed to the flow. updateRoutingModeDisplay reads the flow, so
        // the flow must be set before it runs.
        baseApplication.settingsStorage.encode(BaseApplication.PREF_ROUTING_MODE, newValue)
        baseApplication.routeModeFlow.value = newValue

        updateRoutingModeDisplay()

        // The toast says the new mode applies on the next connection, so it is shown only when a
        // connection is up or starting.
        if (isVpnConnected()) {
            val modeText = if (newValue == "0") getString(R.string.routing_mode_0)
                           else                  getString(R.string.routing_mode_1)
            Toast.makeText(requireContext(), "已切换为${modeText}模式，下次连接时生效", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns true on the first candidate that yields a valid file. Exceptions from one candidate
     * are swallowed and the next is tried.
     */
    private fun tryDownloadWithMirrors(fileName: String, dir: File, onProgress: (Int) -> Unit): Boolean {
        val sourceUrl = baseApplication.settingsStorage.decodeString(PREF_GEO_DATA_URL)
        val directUrl = "${sourceUrl ?: GITHUB_DIRECT_URL}/$fileName"
        val mirrors = if (sourceUrl == null) CDN_MIRRORS else emptyList()
        val candidates = mirrors.map { mirror -> mirror + directUrl } + directUrl
        for (url in candidates) {
            try {
                if (downloadFile(url, fileName, dir, onProgress)) return true
            } catch (e: Exception) { e.message }
        }
        return false
    }

    /**
     * Streams into a "_temp" file and renames it only after the size check. A failed or short
     * download therefore does not replace the existing file.
     */
    private fun downloadFile(url: String, fileName: String, dir: File, onProgress: (Int) -> Unit): Boolean {
        val tmpFile  = File(dir, "${fileName}_temp")
        val destFile = File(dir, fileName)
        val conn     = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout       = 10_000
        conn.readTimeout          = 30_000
        conn.instanceFollowRedirects = true
        try {
            // Redirects are followed first, so only the final response code is checked here.
            if (conn.responseCode != HttpURLConnection.HTTP_OK) return false
            // contentLength is -1 when unknown. The total > 0 check below then skips progress
            // callbacks instead of dividing by zero or a negative value.
            val total      = conn.contentLength.toLong()
            var downloaded = 0L
            conn.inputStream.use { input ->
                FileOutputStream(tmpFile).use { output ->
                    val buf   = ByteArray(8192)
                    var bytes = input.read(buf)
                    while (bytes != -1) {
                        output.write(buf, 0, bytes)
                        downloaded += bytes
                        // Capped at 100 in case the body runs longer than the declared length.
                        if (total > 0) onProgress(min((downloaded * 100 / total).toInt(), 100))
                        bytes = input.read(buf)
                    }
                }
            }
            // A body of 100,000 bytes or less is treated as a failure, such as an error page, so
            // the caller moves on to the next candidate.
            if (tmpFile.length() <= 100_000L) { tmpFile.delete(); return false }
            tmpFile.renameTo(destFile); return true
        } finally { conn.disconnect() }
    }

    private fun updateDownloadPercent(percent: Int) {
        binding.secondarySettings.downloadPercentText.text = "$percent%"
    }

    private fun updateRoutingModeDisplay() {
        val mode = baseApplication.routeModeFlow.value
        binding.secondarySettings.routingModeText.text =
            if (mode == "0") getString(R.string.routing_mode_0) else getString(R.string.routing_mode_1)
    }

    /**
     * Ignores the view and starts the download flow.
     */
    private fun onDownloadClick(view: View) {
        downloadGeoFiles()
    }

    private fun onServiceClick(configData: ConfigData?, view: View) {
        // With no config or no serviceUrl, the elvis return leaves the handler without opening
        // anything. Otherwise the app token is added as a query parameter.
        val url = "${configData?.serviceUrl ?: return}?token=${baseApplication.token}"
        requireContext().openBrowserUrl(url)
    }

    private fun onNavigateClick(view: View) {
        findNavController().navigate(R.id.action_settingsFragment_to_navigateFragment)
    }

    private fun onBackClick(view: View) {
        findNavController().navigateUp()
    }

    private fun onTermsClick(configData: ConfigData?, view: View) {
        // A missing config or URL becomes an empty string and is still passed to openBrowserUrl.
        val url = configData?.termsUrl.orEmpty()
        requireContext().openBrowserUrl(url)
    }

    private fun onRoutingClick(view: View) {
        toggleRoutingMode()
    }

    private fun onPrivacyClick(configData: ConfigData?, view: View) {
        val url = configData?.privacyUrl.orEmpty()
        requireContext().openBrowserUrl(url)
    }

    private fun initClickListener() {
        // Read once when the listeners are bound. Later taps use this snapshot, not a fresh read
        // of baseApplication.configData.
        val configData = baseApplication.configData
        binding.backButton.setOnClickListener {
            onBackClick(it)
        }
        binding.secondarySettings.geoDownloadButton.setOnClickListener {
            onDownloadClick(it)
        }
        binding.secondarySettings.routingButton.setOnClickListener {
            onRoutingClick(it)
        }
        binding.secondarySettings.navigateButton.setOnClickListener {
            onNavigateClick(it)
        }
        binding.secondarySettings.privacyButton.setOnClickListener {
            onPrivacyClick(configData, it)
        }
        binding.secondarySettings.termsButton.setOnClickListener {
            onTermsClick(configData, it)
        }
        binding.secondarySettings.serviceButton.setOnClickListener {
            onServiceClick(configData, it)
        }
    }

}
