/*
 * Turns strings, integers and image paths into OkHttp request bodies. Text and numbers become
 * bodies with a fixed media type. A path is resolved to a file, shrunk through
 * BitmapUtils.reduceImageSize, and wrapped as a form-data part under the given field name. A
 * missing file or any failure returns null instead of throwing.
 */
package com.pelvobex.aroma.utils

import android.content.Context
import android.net.Uri
import android.util.Log

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

fun String.toRequestBody(): RequestBody {
    return RequestBody.create(MediaType.parse("text/plane"), this)
}

fun String.toRequestBodys(): RequestBody {
    return RequestBody.create(MediaType.parse("application/json"), this)
}

/**
 * Sends the decimal text of the number, so 42 becomes the body "42".
 */
fun Int.toRequestBody(): RequestBody {
    return RequestBody.create(MediaType.parse("text/plane"), this.toString())
}

fun convertToMultiPart(context: Context, path: String, fieldName: String): MultipartBody.Part? {
    try {
        val uri = Uri.parse(path)
        // A path with no scheme parses with the whole string as its path, so both plain paths and
        // file URIs resolve here.
        val file = File(uri.path)
        if (file.exists()) {
            val imageReduceSize = BitmapUtils.reduceImageSize(context, file, path)
            val requestFile =
                RequestBody.create(MediaType.parse("image/*"), imageReduceSize!!)
            // The part carries the original file's name, not anything from the reduced image.
            return MultipartBody.Part.createFormData(fieldName, file.name, requestFile)
        } else {
            Log.e("convertToMultiPart ", "file not found :" + path)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
