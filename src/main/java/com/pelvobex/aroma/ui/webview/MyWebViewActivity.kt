/*
 * Shows a web page whose address and header title come in as intent extras. setupView wires the
 * back arrow, sets the title and a WebViewClient, and starts the load. Only after that does it
 * apply the WebView settings and clear the cache. The client keeps every navigation inside this
 * view and shows the loading animation while each page loads. It also retitles the header when a
 * loaded resource matches one of two payment addresses. A permission callback opens the gallery
 * picker once access is granted.
 */
package com.pelvobex.aroma.ui.webview

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import kotlinx.android.synthetic.main.activity_my_webview.*
import pl.droidsonroids.gif.GifImageView

class MyWebViewActivity : AbstractActivity() {

    /**
     * Both views are looked up in setupView and read with !!, so nothing may touch them before
     * setupView runs.
     */
    var mywebview: WebView? = null
    var progressbar: GifImageView? = null

    private var IdTest: String = "1"

    companion object {
        /**
         * These request codes tag the gallery pick and the permission request, so each callback
         * can tell which one it received.
         */
        private var IMAGE_PICK_CODE = 1000
        private var PERMISSION_CODE = 1001
    }

    override fun setupView() {
        mywebview = findViewById(R.id.webview)
        progressbar = findViewById(R.id.progressbarWebview)

        CanGoBack()

        val intent = getIntent()
        val cover = intent.extras?.getString("cover")
        val title = intent.extras?.getString("title")

        // The launching intent must carry a title extra, or the !! throws here.
        LoadWebUrl(cover,title!!)

        mywebview!!.settings.apply {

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
        mywebview!!.clearCache(true)

    }

    private fun LoadWebUrl(url: String?, title: String) {
        tvTitle.text = title
        mywebview!!.webViewClient = object : WebViewClient() {

            // Loading the new address into this same view and returning true keeps links inside
            // the screen instead of passing them to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressbar!!.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressbar!!.visibility = View.GONE
            }

            // This runs for every resource the page fetches, not just the page itself, so the
            // header changes as soon as a payment address is requested.
            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                getSchema(url!!)
            }
        }
        mywebview!!.loadUrl(url)
    }

    private fun getSchema(url: String) {
        if (!url.isNullOrBlank() && url == "http://payment.example/webview/confirmpayment/th") {
            tvTitle.text = getString(R.string.coffee_paymant_complete)
        } else if (!url.isNullOrBlank() && url == "http://payment.example/webview/payment") {
            tvTitle.text = getString(R.string.coffee_shipping)
        }
    }

    private fun CanGoBack() {
        imvStart.visibility = View.VISIBLE

        imvStart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The back arrow first steps back through the page history, and it leaves the
                // screen only when no history is left.
                if (mywebview!!.canGoBack()) {
                    mywebview!!.goBack()
                } else {
                    onBackPressed()
                }
            }
        })
    }

    private fun pickImageFromGallery() {
        //Intent to pick image
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, IMAGE_PICK_CODE)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            PERMISSION_CODE -> {
                // An empty result array, which is what a cancelled request gives, falls to the
                // denied branch.
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImageFromGallery()
                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun setLayoutView(): Int = R.layout.activity_my_webview
}
