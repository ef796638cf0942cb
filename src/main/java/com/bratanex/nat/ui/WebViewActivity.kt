/*
 * Shows a web page inside the app. A caller passes a URL and an optional title through start(),
 * and onCreate reads both back from the intent. It then turns on JavaScript and DOM storage, keeps
 * link navigation inside the view, and updates the progress bar and header title from page events.
 * Back moves through the page's history before it closes the screen, and the view is destroyed
 * along with the activity.
 */
package com.bratanex.nat.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.bratanex.nat.databinding.ActivityWebviewBinding

open class WebViewActivity : AppCompatActivity() {

    protected lateinit var binding: ActivityWebviewBinding

    companion object {
        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_TITLE = "extra_title"

        /**
         * The intent always targets WebViewActivity itself, so calling start never opens a
         * subclass.
         */
        fun start(context: Context, url: String, title: String = "") {
            val intent = Intent(context, WebViewActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_TITLE, title)
            }
            context.startActivity(intent)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing URL becomes an empty string, which makes the check before loadUrl skip loading
        // and leaves the view blank.
        val url = intent.getStringExtra(EXTRA_URL) ?: ""
        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""

        binding.titleView.text = title
        binding.imageView.setOnClickListener { finish() }

        binding.webView.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = object : WebViewClient() {
                // Returning false lets this view load every clicked link itself instead of handing
                // it to another app.
                override fun shouldOverrideUrlLoading(
                    view: WebView?, request: WebResourceRequest?
                ) = false
            }
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    binding.progressBar.progress = newProgress
                    // The bar shows while loading and hides at completion: 40 keeps it visible,
                    // 100 hides it.
                    binding.progressBar.visibility =
                        if (newProgress < 100) View.VISIBLE else View.GONE
                }
                override fun onReceivedTitle(view: WebView?, receivedTitle: String?) {
                    // Use the page title when no title was passed in
                    if (title.isBlank() && !receivedTitle.isNullOrBlank()) {
                        binding.titleView.text = receivedTitle
                    }
                }
            }
        }

        if (url.isNotBlank()) binding.webView.loadUrl(url)
    }

    override fun onBackPressed() {
        // The activity closes only once the page history has nothing left to go back to.
        if (binding.webView.canGoBack()) binding.webView.goBack()
        else super.onBackPressed()
    }

    override fun onDestroy() {
        // Frees the web view's resources as the screen is torn down.
        binding.webView.destroy()
        super.onDestroy()
    }
}
