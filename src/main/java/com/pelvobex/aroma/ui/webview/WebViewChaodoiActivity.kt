/*
 * Shows a web page in a WebView screen whose toolbar has a plain back button, a share button, or a
 * payment back button that asks before leaving. Setup reads the launch extras, builds the toolbar
 * and loads the URL. The WebViewClient then shows progress, hides the view after a main-frame
 * failure, and checks every loaded resource URL for markers that clear the cart or close the
 * screen. When the page opens a file input, the chrome client keeps its callback and permission is
 * checked. A temp image file and its FileProvider URI are then made off the main thread and a
 * gallery-or-camera chooser is started. The chosen or captured image URI, or null on cancel or
 * denial, goes back to the kept callback, which is then cleared.
 */
package com.pelvobex.aroma.ui.webview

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

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider

import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.Event
import com.pelvobex.aroma.custom.FunctionCustoms
import com.pelvobex.aroma.dialog.MyDialog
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

import kotlinx.android.synthetic.main.activity_webview.*

import timber.log.Timber

class WebViewChaodoiActivity: AbstractActivity()  {
    companion object {
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_URL = "extra_url"
        const val EXTRA_SHARE = "extra_share"
        const val EXTRA_TYPE_PAYMENT = "extra_type_payment"
        /**
         * Matched in onActivityResult to tell the image chooser's result apart from other results.
         */
        const val REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE = 10

    }

    override fun setLayoutView(): Int = R.layout.activity_webview

    /**
     * Builds the launch intent with the same four extras that getWebView reads back.
     */
    fun startActivity(activity: Activity, title: String, url: String, isShare: Boolean, typePayment: Boolean = false) {
        val intent = Intent(activity, WebViewChaodoiActivity::class.java)
        intent.putExtra(EXTRA_TITLE, title)
        intent.putExtra(EXTRA_URL, url)
        intent.putExtra(EXTRA_SHARE, isShare)
        intent.putExtra(EXTRA_TYPE_PAYMENT, typePayment)
        activity.startActivity(intent)
    }

    private var title = ""
    private var url = ""
    private var isShare = false
    private var typePayment = false
    /**
     * Set by onReceivedError for a main-frame failure, cleared by each onLoadResource, and read by
     * onPageFinished to hide or show the page.
     */
    private var isError = false
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * The page's pending file-input callback, held until a chooser result, a permission denial or
     * a newer request answers it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * FileProvider URI that the camera writes into; it becomes the result when the chooser returns
     * no data.
     */
    private var photoUri: Uri? = null
    private var photoPath: String = ""

    /**
     * Order matters here: setToolBar reads title and typePayment, and setWebView reads url, and
     * getWebView fills all of them just before.
     */
    override fun setupView() {
        getPermission()
        getWebView()
        setToolBar()
        setWebView()
    }

    /**
     * Copies the launch extras into fields; a missing boolean extra falls back to false.
     */
    private fun getWebView() {
        val launchIntent = intent
        if (launchIntent != null) {
            title = launchIntent.getStringExtra(EXTRA_TITLE)
            url = launchIntent.getStringExtra(EXTRA_URL)
            isShare = launchIntent.getBooleanExtra(EXTRA_SHARE, false)
            typePayment = launchIntent.getBooleanExtra(EXTRA_TYPE_PAYMENT, false)
        }
    }

    /**
     * Payment mode wins over sharing: with typePayment and isShare both true, the payment toolbar
     * is shown and no share button appears.
     */
    private fun setToolBar() {
        if (typePayment) {
            setToolBarPayment()
        } else if (!isShare) {
            showToolBarTitleWithBack(title)
        } else {
            showToolBarTitleWithBackAndImageShareRight(title, onClickShareListener)
        }
    }

    /**
     * The back button does not close the screen at once; it shows a confirm dialog, and finish
     * runs only from that dialog's confirm listener.
     */
    private fun setToolBarPayment() {
        imvStart.setImageResource(R.drawable.ic_back)
        imvStart.setOnClickListener {
            val dialog = MyDialog()
            dialog.Dialog(this, getString(R.string.warn_cancle_order), true)
            dialog.setOnDialogConfirmListener(object : MyDialog.OnDialogConfirmListener {
                override fun onDialogConfirmListener() {
                    finish()
                }
            })
        }
        tvTitle.text = title
    }

    /**
     * Shares the title and the launch URL held in the field, not the page the user may have
     * navigated to since.
     */
    private val onClickShareListener = View.OnClickListener { v ->
        FunctionCustoms().shareText(this@WebViewChaodoiActivity, title, url)
    }

    /**
     * JavaScript, DOM storage and database storage are on for the page's scripts, and pinch zoom
     * works while the on-screen zoom buttons stay hidden.
     */
    private fun setWebView() {
        val settings = wbView.settings
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.allowContentAccess = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.loadsImagesAutomatically = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // The cache is cleared on every setup, so each visit to this screen loads fresh content.
        wbView.clearCache(true)
        // Both clients are attached before the load below, so the first page already gets
        // progress, error and file chooser handling.
        wbView.webViewClient = webViewClientListner
        wbView.webChromeClient = webChromeClient
        setWebViewLoadUrl()
    }

    private val webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // An earlier unanswered chooser request is cancelled with null before the new callback
            // replaces it, so the older request is not left pending.
            this@WebViewChaodoiActivity.filePathCallback?.onReceiveValue(null)
            this@WebViewChaodoiActivity.filePathCallback = filePathCallback
            checkAndRequestPermission()
            // Returning true tells the WebView that this activity will answer the callback itself.
            return true
        }
    }

    private fun checkAndRequestPermission() {
        // When the check returns true, permissions are requested under the storage code and the
        // chooser waits for onRequestPermissionsResult; otherwise the temp file is made and the
        // chooser opens right away.
        if (PermissionUtils.checkAndRequestPermission(
                this,
                PermissionUtils.allPermission
            )
        ) {
            // 110 is the code onRequestPermissionsResult answers; the request made on opening the
            // screen keeps 9 and opens no chooser.
            requestPermission(PermissionUtils.REQUEST_CODE_PERMISSION_STORAGE)
        } else {
            createImageTempFile().subscribe(createImageTempFileObserver)
        }
    }

    private fun setWebViewLoadUrl() {
        wbView.loadUrl(url)
    }

    private val webViewClientListner: WebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // The progress indicator stays up from here until onPageFinished hides it.
            showProgress();
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            hideProgress();
            // A main-frame error keeps the page hidden even though loading has finished.
            if (isError) {
                view?.visibility = View.GONE
            } else {
                super.onPageFinished(view, url)
                view?.visibility = View.VISIBLE
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Only a failed page, not one of its resources, is marked and brings back the initial
            // URL, and not when that URL itself failed, so an offline device does not reload it
            // forever.
            if (request?.isForMainFrame == true) {
                isError = true
                if (request.url.toString() != url) wbView.loadUrl(url)
            }
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            // Any resource load clears the error flag, so the page stays hidden only when no
            // resource loads between the failure and onPageFinished.
            isError = false
            // Every resource URL, including images and scripts, is checked for the special
            // markers, not only page navigations.
            goCheckSchema(url)
        }
    }

    // Reacts to special URLs loaded by the page: clearing the cart or closing this screen
    private fun goCheckSchema(url: String?) {
        // Only an exact match with the clear-cart schema resets the stored cart id to 0.
        if (!url.isNullOrBlank() && url == Constants.SCHEMA_CLEAR_CART) {
            SharedPrefUtils(this).cartId = 0
        }
        // The close marker is matched as a substring in its percent-encoded form, so it may appear
        // anywhere in a longer URL.
        if (url!!.contains("Webview%7C%7CPopToRoot")) {
            // finish only schedules the close, so the flag below is still set.
            finish()
            Constants.chgaodoi_clear_cart =true
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Stays null for a cancelled chooser or any other request code, and the page then gets
        // null, which counts as a cancelled choice.
        var result: Array<Uri>? = null
        if (requestCode == REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE
            && resultCode == Activity.RESULT_OK
        ) {
            // A gallery pick returns its URI in data, while the camera writes to photoUri through
            // EXTRA_OUTPUT and usually returns no data. For example, picking a photo gives a
            // one-element array holding the gallery URI, and taking one gives an array holding
            // photoUri.
            val imageUri = data?.data
            if (imageUri != null) {
                result = arrayOf(imageUri)
            } else {
                photoUri?.let { uri ->
                    result = arrayOf(uri)
                }
            }
        }
        setFilePathCallback(Event(result))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only the storage code from the chooser flow is handled. If permission is granted,
            // the flow goes on to the temp file; if it is denied, the page gets null so its file
            // input can be used again.
            PermissionUtils.REQUEST_CODE_PERMISSION_STORAGE -> if (PermissionUtils.checkPermissionGranted(
                    grantResults
                )
            ) {
                createImageTempFile().subscribe(createImageTempFileObserver)
            } else {
                setFilePathCallback(null)
            }
        }
    }

    /**
     * A null event sends null, which is a cancel. The field is cleared afterwards, so later calls
     * do nothing until a new request stores another callback.
     */
    private fun setFilePathCallback(result: Event<Array<Uri>?>?) {
        filePathCallback?.onReceiveValue(result?.getContentIfNotHandled())
        filePathCallback = null
    }

    /**
     * On opening, the whole permission set is requested only when the check returns true, and
     * nothing further follows from that answer here.
     */
    private fun getPermission() {
        val isRequestPermission: Boolean = PermissionUtils.checkAndRequestPermission(
            this,
            PermissionUtils.allPermission
        )
        if (isRequestPermission) requestPermission()
    }

    private fun createImageTempFile(): Single<File> {
        // File creation runs on the io scheduler, and the observer receives the file on the main
        // thread, where it can start an activity. A null file throws inside the callable and
        // arrives at onError.
        return Single.fromCallable { FileUtils(this@WebViewChaodoiActivity).createImageTempFile()!! }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private val createImageTempFileObserver: SingleObserver<File> = object : SingleObserver<File> {
        override fun onSubscribe(d: Disposable) {
            // Each subscription is added to compositeDisposable.
            compositeDisposable.add(d)
        }

        override fun onSuccess(file: File) {
            photoPath = file.absolutePath
            // The authority is a string resource formatted with the package name and must match
            // the app's declared FileProvider, or getUriForFile throws.
            photoUri = FileProvider.getUriForFile(
                this@WebViewChaodoiActivity,
                getString(
                    R.string.file_provider_get_uri_for_file_authority,
                    "com.pelvobex.aroma"
                ),
                file
            )
            photoUri?.let { uri -> chooseOrTakePhoto(uri) };
        }

        override fun onError(t: Throwable) {
            // Errors are only logged.
            Timber.e(t)
        }
    }

    private fun chooseOrTakePhoto(photoUri: Uri) {
        val pickIntent = Intent().apply {
            action = Intent.ACTION_PICK
            type = "image/*"
        }
        val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The chooser starts only when some app can handle image capture; if none can, nothing is
        // launched.
        takePhotoIntent.resolveActivity(packageManager)?.also {
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            grantUriPermission(takePhotoIntent, photoUri)
            // The chooser lists the image pick targets, and EXTRA_INITIAL_INTENTS adds the camera
            // intent as one more entry.
            Intent.createChooser(
                pickIntent,
                getString(R.string.register_choose_or_take_picture)
            ).apply {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(takePhotoIntent))
                startActivityForResult(this, REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE)
            }
        }
    }

    /**
     * Each app that can handle the capture intent gets read and write access to photoUri, so
     * whichever camera app the user picks can write the photo into it.
     */
    private fun grantUriPermission(intent: Intent, photoUri: Uri) {
        val resInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            val flag = Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_READ_URI_PERMISSION

            grantUriPermission(packageName, photoUri, flag)
        }
    }

    /**
     * Defaults to the all-permissions code; the chooser flow passes the storage code so that its
     * answer reaches the branch onRequestPermissionsResult handles.
     */
    private fun requestPermission(requestCode: Int = PermissionUtils.REQUEST_CODE_ALL_PERMISSION) {
        ActivityCompat.requestPermissions(
            this,
            PermissionUtils.allPermission,
            requestCode
        )
    }
}
