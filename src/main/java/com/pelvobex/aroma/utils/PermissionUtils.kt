/*
 * Groups Android permission arrays with request codes, and offers two checks. One check looks at
 * the current grant state of a permission set. The other looks at the results array returned after
 * a request.
 */
package com.pelvobex.aroma.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

object PermissionUtils {

    val locationPermission =
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    val storagePermission =
        arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    /**
     * This set covers storage plus camera but no location permission.
     */
    val allPermission = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    const val REQUEST_CODE_PERMISSION_LOCATION: Int = 109
    const val REQUEST_CODE_PERMISSION_STORAGE: Int = 110
    const val REQUEST_CODE_ALL_PERMISSION: Int = 9

    fun checkAndRequestPermission(
        context: Context,
        permission: Array<String>
    ): Boolean {
        // Despite its name this requests nothing. It returns true when at least one permission in
        // the array is not yet granted, so true means a request is still needed. An empty array
        // yields false.
        return permission.any { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
    }

    fun checkPermissionGranted(grantResults: IntArray): Boolean {
        // True only when every result equals PERMISSION_GRANTED. An empty array also yields true.
        return grantResults.none { it != PackageManager.PERMISSION_GRANTED }
    }
}
