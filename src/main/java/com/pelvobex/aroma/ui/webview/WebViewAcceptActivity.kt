/*
 * Shows a terms page whose address comes from the EXTRA_URL intent extra, and lets the user go on
 * to registration only after ticking a checkbox. setupView reads the address first because the
 * WebView load at the end uses it. It then wires the close and accept buttons and the checkbox
 * gating. Accepting opens RegisterActivity and finishes this screen, while closing just finishes
 * it. The WebViewClient shows a progress indicator while each page loads.
 */
package com.pelvobex.aroma.ui.webview

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.ui.login.register.RegisterActivity
import kotlinx.android.synthetic.main.activity_webview_register.*

class WebViewAcceptActivity : AbstractActivity(), View.OnClickListener {
    // This stays empty until readUrlFromIntent fills it, and both the first load and the error
    // handler's reload use it.
    var url: String = ""

    companion object {
        const val EXTRA_URL = "extra_url"
        const val EXTRA_TYPE = "extra_type"
    }

    // Builds the intent with EXTRA_URL as its only extra, which is the one readUrlFromIntent
    // reads.
    fun startActivity(activity: Activity, url: String) {
        val intent = Intent(activity, WebViewAcceptActivity::class.java)
        intent.putExtra(EXTRA_URL, url)
        activity.startActivity(intent)
    }

    override fun setupView() {

        readUrlFromIntent()
        setListener()
        // After setListener, which makes the button clickable: the button takes no tap until the
        // box is ticked.
        checkbox()
        setWebView()
    }

    private fun readUrlFromIntent() {
        if (intent != null) {
            val getUrl = intent.getStringExtra(EXTRA_URL)
            url = getUrl
        }
    }

    private fun setListener() {
        imgClose.setOnClickListener(this)
        btnAccept.setOnClickListener(this)
    }

    private fun setWebView() {
        wbView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true

            setLoadWithOverviewMode(true)
            setUseWideViewPort(true)
            setBuiltInZoomControls(true)
            setDisplayZoomControls(false)

            allowContentAccess = true

            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL

            domStorageEnabled = true
            databaseEnabled = true

            loadsImagesAutomatically = true

            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        wbView.clearCache(true)

        // The client is attached before loadUrl, so the first page's start and finish already
        // drive the progress indicator.
        wbView.webViewClient = webViewClientListner
        setWebViewLoadUrl()
    }

    // This property is initialized when the activity is constructed, so it already exists by the
    // time setupView calls setWebView.
    private val webViewClientListner = object : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            showProgress()
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            hideProgress()
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // Only a failed page, not one of its resources, brings back the terms, and not when the
            // terms themselves failed, so an offline device does not reload them forever.
            if (request?.isForMainFrame == true && request.url.toString() != url) wbView.loadUrl(url)
        }

        override fun onLoadResource(view: WebView?, url: String?) {
        }
    }

    private fun setWebViewLoadUrl() {
        wbView.loadUrl(url)
    }

    fun checkbox() {
        btnAccept.isClickable = false

        checkboxAccept.setOnClickListener {

            // The listener runs after the tap has toggled the box, so isChecked holds the new
            // state. The red or grey background shows whether the accept button will respond.
            if (checkboxAccept.isChecked) {
                btnAccept.isClickable = true
                btnAccept.setBackgroundResource(R.color.colorRed)
            } else {
                btnAccept.isClickable = false
                btnAccept.setBackgroundResource(R.color.color_gainsboro)
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnAccept -> goToRegister()

            R.id.imgClose -> finish()
        }
    }

    private fun goToRegister() {
        startActivity(Intent(this, RegisterActivity::class.java))
        // Finishing here means Back from registration skips the terms screen.
        finish()
    }

    override fun setLayoutView(): Int = R.layout.activity_webview_register
}
