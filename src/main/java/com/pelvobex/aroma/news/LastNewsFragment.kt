/*
 * Shows the latest-news web page in a WebView and shows a GIF image while each page loads.
 * onViewCreated looks up both views and calls webView(), which installs a client and starts
 * loading. Only after that are the settings applied and the cache cleared. The page address ends
 * in the stored member id, with 0 used when there is none.
 */
package com.pelvobex.aroma.news

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.pelvobex.aroma.R
import com.pelvobex.aroma.ui.webview.WebViewNocolorActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils
import pl.droidsonroids.gif.GifImageView

class LastNewsFragment: Fragment() {

    /**
     * Both fields are set in onViewCreated and then used with !!. Calling webView() before they
     * are assigned would throw.
     */
    var mywebview: WebView? = null
    var progressbar:GifImageView? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_news_last, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.mywebview = view.findViewById(R.id.webviewLastNews)
        progressbar = view.findViewById(R.id.progressbarWebview)
        webView()
        // These settings are applied after webView() has already called loadUrl, within the same
        // onViewCreated call.
        val settings  = mywebview!!.settings
        settings.setJavaScriptEnabled(true)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.setBuiltInZoomControls(true)
        settings.setDisplayZoomControls(false)
        settings.allowContentAccess = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        settings.setDomStorageEnabled(true)
        settings.setDatabaseEnabled(true)
        settings.loadsImagesAutomatically = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        mywebview!!.clearCache(true)


    }

    private fun webView() {
        mywebview!!.setWebViewClient(object : WebViewClient() {
            // Every link is loaded in this same WebView, and returning true tells the WebView that
            // the navigation is handled here.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The GIF stays visible from the start of each page load until onPageFinished
                // hides it.
                progressbar!!.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressbar!!.visibility = View.GONE
            }
            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }
        })
        // A member id of 7 gives the web view base address cut before "/WebApplication", followed
        // by "/webview/news/th/7". If "/WebApplication" does not occur, substringBefore returns
        // the whole address. An id of 0 gives the same path ending in 0.
        val memberId = SharedPrefUtils(requireContext()).memberId
                if(memberId != 0){
                    mywebview!!.loadUrl(Constants.URL_WEB_VIEW.substringBefore("/WebApplication") + "/webview/news/th/$memberId")
                }
                else{
                    mywebview!!.loadUrl(Constants.URL_WEB_VIEW.substringBefore("/WebApplication") + "/webview/news/th/0")
                }
    }

    private fun WebViewOnClick(){
        val intent = Intent(requireContext(), WebViewNocolorActivity::class.java)
        intent.putExtra("key", "ReviewWebview")
        startActivity(intent)
    }
}
