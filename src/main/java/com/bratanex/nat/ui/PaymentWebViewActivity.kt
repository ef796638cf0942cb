package com.bratanex.nat.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.bratanex.nat.databinding.ActivityWebviewBinding
import com.bratanex.nat.services.OrderCheckService

/**
 * The H5 payment page PaymentFragment opens (extra_url: ConfigData.payUrl with token, plan and
 * lang; extra_title). Opening it starts the order check. The page's return link carrying "success"
 * goes back to HomeActivity with that link as the intent's data, which PaymentFragment reads to
 * log in again.
 */
class PaymentWebViewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWebviewBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleView.text = intent.getStringExtra("extra_title") ?: ""
        binding.imageView.setOnClickListener { finish() }

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url ?: return false
                if (!url.toString().contains("success")) return false
                startActivity(Intent(this@PaymentWebViewActivity, HomeActivity::class.java).setData(url)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                finish()
                return true
            }
        }
        // Typed, so Kotlin reads OrderCheckService's static Companion field, not its nested class.
        val orderCheck: OrderCheckService.Companion = OrderCheckService.Companion
        orderCheck.start(this)
        binding.webView.loadUrl(intent.getStringExtra("extra_url") ?: "")
    }

    override fun onDestroy() {
        binding.webView.destroy()
        super.onDestroy()
    }
}
