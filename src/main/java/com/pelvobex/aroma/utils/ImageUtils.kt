/*
 * Creates a JPEG temp file in the public DCIM/Camera folder and resolves a content Uri to a file
 * path through MediaStore. Both methods catch exceptions. Failures give null from
 * createPictureFile and an empty string from getRealPathFromURI.
 */
package com.pelvobex.aroma.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ImageUtils {

    /**
     * createTempFile appends random digits to the timestamped prefix, so names stay distinct
     * within one second.
     */
    fun createPictureFile(): File? {
        val storageDir: File?
        try {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale("th", "TH")).format(Date())
            val imageFileName = "Coffee2u_$timeStamp"
            storageDir =  File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM), "Camera")
            // mkdir creates only the last folder, and the log line is written whether or not it
            // succeeded.
            if (!storageDir.isDirectory || !storageDir.exists()) {
                storageDir.mkdir()
                Log.e("make storageDir",
                    "success")
            }
            return File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
            )

        } catch (ex: IOException) {
            ex.printStackTrace()

        }

        return null
    }

    /**
     * Treats the first column of the first row as a document id and keeps the text after its last
     * colon as the MediaStore image id. For example, "image:42" gives "42". That id then selects
     * the DATA column of external images.
     */
    fun getRealPathFromURI(context: Context, contentUri: Uri): String {
        try {

            val cursor = context.contentResolver.query(contentUri!!, null, null, null, null)!!
            cursor.moveToFirst()

            val document_id = cursor.getString(0)

            // If the id has no colon, lastIndexOf gives -1 and substring(0) keeps the whole id.
            val colonIndex = document_id.lastIndexOf(":")

            val mediaId = document_id.substring(colonIndex + 1)

            cursor.close()
            val cursor2 = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media._ID + " = ? ", arrayOf(mediaId), null
            )!!
            cursor2.moveToFirst()
            // The first cursor is closed before this second query runs, so only one cursor is open
            // at a time.
            val path = cursor2.getString(cursor2.getColumnIndex(MediaStore.Images.Media.DATA))
            cursor2.close()

            return path
        } catch (r: Exception) {
            r.printStackTrace()
            return ""
        }

    }
}
