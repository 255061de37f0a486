/*
 * setupView sets up the back button and then branches on the key extra. A missing extra also
 * reaches the finish branch. load applies the WebView settings and installs a client before
 * calling loadUrl, so the first page is already covered by both. The client's page-start and
 * page-finish callbacks show and hide progressbarWebview around each page load.
 */
package com.pelvobex.aroma.ui.webview

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils
import kotlinx.android.synthetic.main.activity_my_webview.*

/**
 * A web page under a plain toolbar (the default white status bar, back button and title),
 * chosen by the "key" extra. "ReviewWebview" shows the reviews page of the current language and
 * member; any other key has no page and closes the screen.
 */
class WebViewNocolorActivity : AbstractActivity() {

    override fun setLayoutView(): Int = R.layout.activity_my_webview

    override fun setupView() {
        imvStart.visibility = View.VISIBLE
        imvStart.setImageResource(R.drawable.ic_back)
        imvStart.setOnClickListener {
            // Back first walks the page history inside the WebView, and only leaves the screen
            // from the first page.
            if (webview.canGoBack()) webview.goBack() else onBackPressed()
        }

        when (intent.getStringExtra(EXTRA_KEY)) {
            KEY_REVIEW -> {
                val prefs = SharedPrefUtils(this)
                // Only language 1 gives "th"; any other value, including an unset one, gives "en".
                val lang = if (prefs.language == 1) "th" else "en"
                // No slash is added between Constants.REVIEW and the language, so the URL takes
                // the form REVIEW + "th/" + memberId or REVIEW + "en/" + memberId.
                load(getString(R.string.home_review_recommend), Constants.REVIEW + lang + "/" + prefs.memberId)
            }
            else -> finish()
        }
    }

    // The lint warning is suppressed because JavaScript is enabled below.
    @SuppressLint("SetJavaScriptEnabled")
    private fun load(title: String, url: String) {
        tvTitle.text = title
        webview.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // Together with useWideViewPort, this lays the page out at its own viewport width and
            // zooms it out to fit the screen.
            loadWithOverviewMode = true
            useWideViewPort = true
            loadsImagesAutomatically = true
            // Compatibility mode lets a secure page load some plain-http content instead of
            // blocking all of it.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Setting a WebViewClient also keeps followed links inside this WebView instead of handing
        // them to a browser.
        webview.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressbarWebview.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressbarWebview.visibility = View.GONE
            }
        }
        webview.loadUrl(url)
    }

    private companion object {
        const val EXTRA_KEY = "key"
        const val KEY_REVIEW = "ReviewWebview"
    }
}
