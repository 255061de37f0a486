/*
 * Runs one runtime permission request at a time. requestPermission stores the activity, request
 * code and listener. It then reports success at once when the device is below API 23 or every
 * permission is already held; otherwise it asks the system for only the missing ones. The activity
 * must forward its onRequestPermissionsResult here, and the handler calls onSuccess only when
 * every returned result is granted, otherwise onFailed. A new request replaces the stored code and
 * listener.
 */
package com.pelvobex.aroma.custom

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.ActivityCompat

import java.util.ArrayList

class RequestPermissionHandler {
    /**
     * Code of the latest request; results that arrive with any other code are ignored.
     */
    private var mRequestCode: Int = 0
    /**
     * lateinit, so requestPermission must run before any permission check uses the activity.
     */
    private lateinit var mActivity: Activity

    private var mRequestPermissionListener: RequestPermissionListener? = null

    fun requestPermission(
        activity: Activity,
        requestPermissions: ArrayList<String>,
        requestCode: Int,
        requestPermissionListener: RequestPermissionListener
    ) {

        mActivity = activity
        mRequestCode = requestCode
        this.mRequestPermissionListener = requestPermissionListener

        // Below API 23 permissions are granted at install time, so success is reported without
        // checking each one.
        if (!needRequestRuntimePermissions()) {
            if (mRequestPermissionListener != null) {
                mRequestPermissionListener!!.onSuccess()
            }

            return
        }

        requestUnGrantedPermissions(requestPermissions, requestCode)
    }

    private fun needRequestRuntimePermissions(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    /**
     * E.g. asking for CAMERA and a location permission while CAMERA is already held sends only the
     * location permission to the system.
     */
    private fun requestUnGrantedPermissions(requestPermissions: ArrayList<String>, requestCode: Int) {

        val unGrantedPermissions = findUnGrantedPermissions(requestPermissions)

        if (unGrantedPermissions!!.isEmpty()) { // all Permissions are granted
            if (mRequestPermissionListener != null) {
                mRequestPermissionListener!!.onSuccess()
            }
        } else {
            // Request the ungranted permissions.
            ActivityCompat.requestPermissions(mActivity!!, unGrantedPermissions, requestCode)
        }
    }

    private fun isPermissionGranted(permission: String): Boolean {
        return ActivityCompat.checkSelfPermission(
            mActivity!!,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun findUnGrantedPermissions(requestPermissions: ArrayList<String>): Array<String>? {
        val unGrantedPermissions = ArrayList<String>()

        for (requestPermission in requestPermissions) {
            if (!isPermissionGranted(requestPermission)) {
                unGrantedPermissions.add(requestPermission)
            }
        }

        return unGrantedPermissions.toTypedArray()
    }

    /**
     * One denial fails the whole request, e.g. results [GRANTED, DENIED] give onFailed. An empty
     * result array, which the system can return when the request is interrupted, also counts as
     * failure.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == mRequestCode) {

            if (grantResults.isNotEmpty()) {
                for (grantResult in grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        if (mRequestPermissionListener != null) {
                            mRequestPermissionListener!!.onFailed()
                        }

                        return
                    }
                }

                if (mRequestPermissionListener != null) {
                    mRequestPermissionListener!!.onSuccess()
                }
            } else {
                if (mRequestPermissionListener != null) {
                    mRequestPermissionListener!!.onFailed()
                }
            }

        }

    }

    interface RequestPermissionListener {

        fun onSuccess()

        fun onFailed()
    }

}
