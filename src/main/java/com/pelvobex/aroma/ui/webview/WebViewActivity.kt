/*
 * Shows a single web page inside a WebView, with a toolbar set up from the launching intent, and
 * lets the page's file inputs pick or take a photo. setupView runs the steps in a fixed order: ask
 * for permissions, read the extras, build the toolbar, then configure the WebView and load the
 * url. A file-input request is held in filePathCallback while permission is checked, a temp image
 * file is created off the main thread and a picker or camera chooser is opened; onActivityResult
 * then answers the callback. Each loaded resource URL is also checked for markers that clear the
 * cart or close the screen.
 */
package com.pelvobex.aroma.ui.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider

import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.Event
import com.pelvobex.aroma.custom.FunctionCustoms
import com.pelvobex.aroma.custom.RxBus
import com.pelvobex.aroma.dialog.MyDialog
import com.pelvobex.aroma.model.request.ClearCartModel
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.FileUtils
import com.pelvobex.aroma.utils.PermissionUtils
import com.pelvobex.aroma.utils.SharedPrefUtils

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import timber.log.Timber

class WebViewActivity : AbstractActivity() {
    /**
     * The page's pending file-input request; it is answered and cleared by setFilePathCallback, or
     * answered with null when a newer request replaces it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set by createImageTempFileObserver before the chooser opens, and read in onActivityResult
     * when the result carries no data URI, as after a camera capture.
     */
    private var photoUri: Uri? = null
    /**
     * Set by onReceivedError for a failed main-frame load, cleared by onLoadResource, and read by
     * onPageFinished to decide whether the WebView is shown.
     */
    private var isError = false
    private var isShare = false
    private var typePayment = false
    private var title = ""
    private var url = ""
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }
    private var photoPath: String = ""

    /**
     * These getters call findViewById on every access rather than caching the view.
     */
    private val wbView: WebView
        get() = findViewById(R.id.wbView)
    private val imvStart: ImageView
        get() = findViewById(R.id.imvStart)
    private val tvTitle: TextView
        get() = findViewById(R.id.tvTitle)

    companion object {
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_URL = "extra_url"
        const val EXTRA_SHARE = "extra_share"
        const val EXTRA_TYPE_PAYMENT = "extra_type_payment"
        // Lets onActivityResult tell the chooser's result apart from other activity results.
        const val REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE = 10
    }

    /**
     * Builds the intent and starts it from the given activity, not from this instance. getWebView
     * requires both title and url to be present.
     */
    fun startActivity(activity: Activity, title: String, url: String, isShare: Boolean, typePayment: Boolean = false) {
        val intent = Intent(activity, WebViewActivity::class.java)

        intent.putExtra(EXTRA_TITLE, title)
        intent.putExtra(EXTRA_URL, url)
        intent.putExtra(EXTRA_SHARE, isShare)
        intent.putExtra(EXTRA_TYPE_PAYMENT, typePayment)

        activity.startActivity(intent)
    }

    override fun setupView() {
        getPermission()
        getWebView()
        setToolBar()
        setWebView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val uri =
            if (requestCode == REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
                // A picked image comes back as data.data. A camera capture writes to the
                // EXTRA_OUTPUT uri and may return no data, so photoUri is used then. A cancelled
                // or failed result gives null, which cancels the page's file input.
                data?.data?.let { arrayOf(it) } ?: photoUri?.let { arrayOf(it) }
            } else {
                null
            }

        setFilePathCallback(Event(uri))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the storage request code opens the chooser; results for the request made in
        // getPermission are ignored here.
        if (requestCode == PermissionUtils.REQUEST_CODE_PERMISSION_STORAGE) {
            if (PermissionUtils.checkPermissionGranted(grantResults)) {
                createImageTempFile().subscribe(createImageTempFileObserver)
            } else {
                // A denial answers the page with null, so its file input ends instead of waiting.
                setFilePathCallback(null)
            }
        }
    }

    private fun setFilePathCallback(result: Event<Array<Uri>?>?) {
        // Passes on what the Event yields, or null when no Event is given. The field is then
        // cleared so a request is answered at most once and later calls do nothing.
        filePathCallback?.onReceiveValue(result?.getContentIfNotHandled())
        filePathCallback = null
    }

    private fun getPermission() {
        // A true return from PermissionUtils.checkAndRequestPermission leads to a permission
        // request here.
        if (PermissionUtils.checkAndRequestPermission(this, PermissionUtils.allPermission)) {
            requestPermission()
        }
    }

    private fun createImageTempFile(): Single<File> {
        return Single.fromCallable {
            // A null from FileUtils makes the !! throw inside the callable, so the Single fails
            // and the error reaches the observer's onError.
            FileUtils(this@WebViewActivity).createImageTempFile()!!
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun chooseOrTakePhoto(uri: Uri) {
        val pickIntent = Intent().apply {
            action = Intent.ACTION_PICK
            type = "image/*"
        }
        val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).also {
            // With no camera app installed, this return leaves chooseOrTakePhoto itself, not just
            // the lambda, so no chooser is started.
            if (it.resolveActivity(packageManager) == null) {
                return
            }
            it.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            grantUriPermission(it, uri)
        }

        val chooserIntent =
            Intent.createChooser(pickIntent, getString(R.string.register_choose_or_take_picture))
                .apply {
                    // The picker is the chooser's main intent and the camera capture is added as
                    // an extra choice, so one dialog offers both.
                    putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(takePhotoIntent))
                }

        startActivityForResult(chooserIntent, REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE)
    }

    private fun grantUriPermission(intent: Intent, photoUri: Uri) {
        // Every app that can handle the capture intent gets read and write access to the
        // FileProvider uri, because the app the user will pick is not known beforehand.
        val resInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            grantUriPermission(
                packageName, photoUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
    }

    private fun requestPermission(requestCode: Int = PermissionUtils.REQUEST_CODE_ALL_PERMISSION) {
        ActivityCompat.requestPermissions(
            this,
            PermissionUtils.allPermission,
            requestCode
        )
    }

    private fun getWebView() {
        intent?.let {
            // The !! makes a missing title or url throw while the screen is being set up.
            title = it.getStringExtra(EXTRA_TITLE)!!
            url = it.getStringExtra(EXTRA_URL)!!
            isShare = it.getBooleanExtra(EXTRA_SHARE, false)
            typePayment = it.getBooleanExtra(EXTRA_TYPE_PAYMENT, false)
        }
    }

    private fun setToolBar() {
        // Payment mode takes precedence, so isShare has no effect when typePayment is true.
        if (typePayment) {
            setToolBarPayment()
        } else {
            if (!isShare) {
                showToolBarTitleWithBack(title)
            } else {
                showToolBarTitleWithBackAndImageShareRight(title, onClickShareListener)
            }
        }
    }

    private fun setToolBarPayment() {
        imvStart.setImageResource(R.drawable.ic_back)
        // In payment mode, back first asks for confirmation in a dialog and finishes only when it
        // is confirmed.
        imvStart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val dialog = MyDialog()
                dialog.Dialog(
                    this@WebViewActivity,
                    getString(R.string.warn_cancle_order),
                    true
                )
                dialog.setOnDialogConfirmListener(object : MyDialog.OnDialogConfirmListener {
                    override fun onDialogConfirmListener() {
                        finish()
                    }
                })
            }
        })

        tvTitle.text = getString(R.string.payment_pay)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebView() {
        wbView.settings.apply {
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

        // Passing true clears disk-cached files as well, so the first load does not use content
        // cached by an earlier session.
        wbView.clearCache(true)
        // The clients are attached before setWebViewLoadUrl so the first page's callbacks reach
        // them.
        wbView.webViewClient = webViewClientListner
        wbView.webChromeClient = webChromeClient
        setWebViewLoadUrl()
    }

    private val createImageTempFileObserver = object : SingleObserver<File> {
        override fun onSuccess(file: File) {
            photoPath = file.absolutePath
            // The authority string is formatted with the package name and must match the
            // FileProvider declared for the app, or getUriForFile throws.
            photoUri = FileProvider.getUriForFile(
                this@WebViewActivity,
                getString(
                    R.string.file_provider_get_uri_for_file_authority,
                    "com.pelvobex.aroma"
                ), file
            )

            photoUri?.let { chooseOrTakePhoto(it) }
        }

        override fun onSubscribe(d: Disposable) {
            Timber.e(d.toString())
            // Subscriptions are collected in compositeDisposable.
            compositeDisposable.add(d)
        }

        override fun onError(e: Throwable) {
            Timber.e("Error $e")
        }
    }

    private val webChromeClient = object : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // WebView expects every file-chooser callback to be answered, so an earlier pending
            // one is cancelled with null before it is replaced.
            this@WebViewActivity.filePathCallback?.onReceiveValue(null)
            this@WebViewActivity.filePathCallback = filePathCallback
            checkAndRequestPermission()
            // Returning true tells WebView that the app will answer filePathCallback itself.
            return true
        }
    }

    private fun checkAndRequestPermission() {
        if (PermissionUtils.checkAndRequestPermission(this, PermissionUtils.allPermission)) {
            // 110, which onRequestPermissionsResult answers by opening the chooser; the request
            // made on opening the screen keeps 9 and opens nothing.
            requestPermission(PermissionUtils.REQUEST_CODE_PERMISSION_STORAGE)
        } else {
            createImageTempFile().subscribe(createImageTempFileObserver)
        }
    }

    private fun setWebViewLoadUrl() {
        wbView.loadUrl(url)
    }

    private val webViewClientListner = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            showProgress()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            hideProgress()
            // When the page failed, the WebView is hidden instead of showing the error page.
            if (isError) {
                view?.visibility = View.GONE
            } else {
                super.onPageFinished(view, url)
                view?.visibility = View.VISIBLE
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // A failed page (not one of its resources) is marked so onPageFinished hides the view,
            // and the starting url is loaded again unless it is the page that failed, so an
            // offline device does not reload it forever; the next loaded resource clears the flag.
            if (request?.isForMainFrame == true) {
                isError = true
                if (request.url.toString() != this@WebViewActivity.url) wbView.loadUrl(this@WebViewActivity.url)
            }
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            // onLoadResource runs for every resource the page loads, not only for page URLs, so
            // the markers in goCheckSchema can appear in any request.
            isError = false
            goCheckSchema(url)
        }
    }

    private fun goCheckSchema(url: String?) {
        // The checks are independent ifs rather than else-ifs, so one URL can trigger several of
        // them. The first check needs an exact match, while the others match substrings of the raw
        // URL and so must appear in encoded form.
        if (!url.isNullOrBlank() && url == Constants.SCHEMA_CLEAR_CART) {
            clearBadge()
            SharedPrefUtils(this).cartId = 0
        }

        if (!url.isNullOrBlank() && url.contains("Webview%7C%7CPopToRoot")) {
            finish()
        }

        // After payment succeeds, the cart id and badge are reset, the back button is hidden, and
        // ClearCartModel is posted on RxBus for other subscribers.
        if (!url.isNullOrBlank() && url.contains("coffee2u%7C%7Cpayment%7C%7Csuccess")) {
            SharedPrefUtils(this).cartId = 0
            clearBadge()
            imvStart.visibility = View.GONE
            RxBus.post(ClearCartModel(true))
        }

        if (!url.isNullOrBlank() && url.contains("?shoponlineClearCart")) {
            SharedPrefUtils(this).cartId = 0
            clearBadge()
            imvStart.visibility = View.GONE
            RxBus.post(ClearCartModel(true))
        }
    }

    private val onClickShareListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // Shares the title and url from the intent, not the url of the page currently shown.
            FunctionCustoms().shareText(this@WebViewActivity, title, url)
        }
    }

    override fun setLayoutView(): Int {
        return R.layout.activity_webview
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides any progress indicator left by an onPageStarted whose page never finished.
        hideProgress()
    }

    private fun clearBadge() {
        SharedPrefUtils(this).badgeCount = 0
    }
}
