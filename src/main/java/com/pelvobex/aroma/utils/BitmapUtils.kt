package com.pelvobex.aroma.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

import androidx.exifinterface.media.ExifInterface

import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Image helpers for the profile picture upload.
 */
object BitmapUtils {

    /** The longer side of an uploaded picture, in pixels. */
    private const val MAX_SIDE = 1280
    /**
     * JPEG quality on the 0 to 100 scale.
     */
    private const val JPEG_QUALITY = 80

    /**
     * Returns the picture in [file] as JPEG bytes, scaled down so its longer side is at most
     * MAX_SIDE and turned upright from its EXIF orientation. A file that cannot be decoded as an
     * image is returned as it is; null when it cannot be read at all.
     */
    fun reduceImageSize(context: Context, file: File, path: String): ByteArray? {
        return try {
            // Reads only the size, with no pixels allocated; outWidth and outHeight stay below 1
            // when the file is not an image.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.absolutePath, bounds)
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return file.readBytes()
            }
            var sampleSize = 1
            // Doubles while halving again still leaves a side of at least MAX_SIDE, so the decoded
            // image is never smaller than needed. 4000 x 3000 gives 2, decoding 2000 x 1500, which
            // scaleDown then fits.
            while (bounds.outWidth / (sampleSize * 2) >= MAX_SIDE || bounds.outHeight / (sampleSize * 2) >= MAX_SIDE) {
                sampleSize *= 2
            }
            val decoded = BitmapFactory.decodeFile(
                file.absolutePath,
                BitmapFactory.Options().apply { inSampleSize = sampleSize }
            ) ?: return file.readBytes()
            // Scaling before rotating turns the smaller bitmap; rotating keeps the longer side's
            // length.
            val upright = rotate(scaleDown(decoded), rotationOf(file))
            ByteArrayOutputStream().use { out ->
                upright.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)
                out.toByteArray()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun scaleDown(bitmap: Bitmap): Bitmap {
        val longer = Math.max(bitmap.width, bitmap.height)
        if (longer <= MAX_SIDE) return bitmap
        // E.g. 2000 x 1500: scale 0.64 gives 1280 x 960. max(1, …) keeps a very thin side at least
        // one pixel.
        val scale = MAX_SIDE.toFloat() / longer
        return Bitmap.createScaledBitmap(
            bitmap,
            Math.max(1, Math.round(bitmap.width * scale)),
            Math.max(1, Math.round(bitmap.height * scale)),
            true
        )
    }

    private fun rotationOf(file: File): Int {
        return try {
            // Mirrored and transposed orientations fall under else and are left unrotated.
            when (ExifInterface(file.absolutePath).getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
            )) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            // An unreadable EXIF block counts as upright.
            0
        }
    }

    private fun rotate(bitmap: Bitmap, degrees: Int): Bitmap {
        if (degrees == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
