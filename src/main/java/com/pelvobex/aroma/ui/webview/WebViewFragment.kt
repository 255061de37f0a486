/*
 * Shows a URL passed in the fragment arguments in a WebView with JavaScript and DOM storage turned
 * on. newInstance stores the URL, and setupView reads it back, configures the view and loads it.
 * The WebViewClient shows progress from page start to page finish and loads every navigation
 * itself in the same view. The chrome client accepts file-input requests and keeps only the latest
 * callback, cancelling the one before it.
 */
package com.pelvobex.aroma.ui.webview

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractFragment

import kotlinx.android.synthetic.main.fragment_webview.*

import timber.log.Timber

class WebViewFragment: AbstractFragment() {
    override fun setLayoutView(): Int = R.layout.fragment_webview

    companion object {
        const val EXTRA_TITLE_WEBVIEW = "extra_title_web_view"
        const val EXTRA_URL_WEB_VIEW = "extra_url_web_view"
        /**
         * Stores only the URL, under EXTRA_URL_WEB_VIEW, the key that getTitleAndUrl reads.
         */
        fun newInstance(
                url: String
        ): WebViewFragment {
            val fragment = WebViewFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_URL_WEB_VIEW, url)
            fragment.arguments = bundle
            return fragment
        }
    }
    var titlePage: String = ""
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    var url: String? = ""
    override fun setupView() {
        getTitleAndUrl()
        setWebview()
    }

    /**
     * With no argument bundle, url keeps its empty default; with a bundle that lacks the key, it
     * becomes an empty string.
     */
    private fun getTitleAndUrl() {
        arguments?.let {
            url = it.getString(EXTRA_URL_WEB_VIEW, "")
        }
    }

    private fun setWebview() {
        webView.run {
            with(this.settings) {
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                loadWithOverviewMode = true
                useWideViewPort = true
                builtInZoomControls = true
                displayZoomControls = false
                allowContentAccess = true
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
                domStorageEnabled = true
                databaseEnabled = true
                loadsImagesAutomatically = true
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            webChromeClient = this@WebViewFragment.webChromeClient
            webViewClient = this@WebViewFragment.webViewClient
            // loadUrl runs with whatever url holds, even an empty string, and is skipped only when
            // url was set to null.
            this@WebViewFragment.url?.let { loadUrl(it) }
        }
    }

    private var webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
        ): Boolean {
            // A still-pending callback is cancelled with null before the new one is kept, so the
            // page's earlier file request ends.
            this@WebViewFragment.filePathCallback?.onReceiveValue(null)
            this@WebViewFragment.filePathCallback = filePathCallback
            // Returning true claims the request; the kept callback is answered only when a later
            // request cancels it.
            return true
        }
    }

    private var webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Progress shows from page start until onPageFinished hides it.
            showProgress()
            Timber.e("onPageStarted")
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            hideProgress()
            Timber.e("onPageFinished")

        }

        // Follows each navigation (a link, a form or a redirect) in this web view
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            Timber.e("shouldOverrideUrlLoading")
            // Here url is this fragment's url property, the page it opened with, not the URL of
            // the request.
            Timber.e("cover: " + url)
            // The page's own request is loaded here, and returning true tells the web view that
            // this client has loaded it.
            request?.url?.let { webView.loadUrl(it.toString()) }
            return true
        }
    }
}
