/*
 * Creates JPEG temp files under the public DCIM/Camera folder and makes downscaled copies of
 * images in the app cache. reduceImageSize reads the source EXIF orientation first, decodes only
 * the bounds to pick a power-of-two sample size, decodes the subsampled bitmap, writes it as JPEG
 * to a cache file, and then writes the orientation back, because a Bitmap compressed to JPEG
 * carries no EXIF data. createImageFile copies a stream into a new DCIM temp file. Failures are
 * returned as null rather than thrown.
 */
package com.pelvobex.aroma.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.os.Environment
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import okio.Okio
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber

/**
 * The Context is used only to reach cacheDir for reduced copies.
 */
class FileUtils(private val context: Context) {
    /**
     * Second resolution, so two calls within the same second produce the same stamp; the cache
     * file adds a unique suffix to it.
     */
    private fun createDateTimeStamp() = LocalDateTime.now().format(DateTimeFormatter.ofPattern("ddMMyyyyHHmmss")).toString()

    /**
     * The prefix has millisecond precision, and createTempFile adds random digits as well. Returns
     * null if an IOException occurs.
     */
    fun createImageTempFile(): File? {
        try {
            val timeStamp = SimpleDateFormat("MMdd_HHmmssSSS").format(Date())
            val imageFileName = "MR_$timeStamp"
            val storageDir =  File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM), "Camera")
            // mkdir creates only the last folder and its result is ignored, so a missing folder
            // shows up as an IOException from createTempFile.
            if (!storageDir.isDirectory || !storageDir.exists()) {
                storageDir.mkdir()
            }
            return File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
            )

        } catch (ex: IOException) {
            Timber.e(ex)
        }
        return null
    }

    /**
     * Leaves the source file untouched and returns a new cache file. Any exception, including a
     * missing source, yields null.
     */
    fun reduceImageSize (path: String): File? {
        return try {
            val file = File(path)
            // Read before decoding, since the re-encoded output has no EXIF of its own.
            val orientation: Int = getOrientation(path)

            /* STEP 1 get height and width */
            BitmapFactory.Options().apply {
                // With bounds-only decoding, no pixels are allocated and only outWidth and
                // outHeight are filled in.
                inJustDecodeBounds = true
                inSampleSize = 6

                val fis = FileInputStream(file)
                BitmapFactory.decodeStream(fis, null, this)
                fis.close()

            }.let { options ->
                /* STEP 2 Calculate inSampleSize */
                val REQUIRED_SIZE = 60
                var scale = 1
                // The scale doubles while one more halving keeps both sides at least
                // REQUIRED_SIZE. With outWidth 4000 and outHeight 3000 the scale goes 1, 2, 4, 8,
                // 16, 32 and stops because 3000/32/2 = 46. A source already under 120 pixels on a
                // side keeps scale 1.
                while (options.outWidth / scale / 2 >= REQUIRED_SIZE
                    && options.outHeight / scale / 2 >= REQUIRED_SIZE) {
                    scale *= 2
                }

                /* STEP 3 Decode bitmap with in SampleSize set */
                val outputBitmap: Bitmap?
                val newOptions = BitmapFactory.Options().apply {
                    inSampleSize = scale
                }
                // A null suffix gives the file a .tmp extension even though it holds JPEG data.
                val cacheFile = File.createTempFile("MR_${createDateTimeStamp()}", null, context.cacheDir)
                val fis = FileInputStream(file)
                // If the stream cannot be decoded, outputBitmap is null, nothing is compressed,
                // and an empty cache file is still returned.
                outputBitmap = BitmapFactory.decodeStream(fis, null, newOptions)
                fis.close()
                // Quality 100 means the size drops only through subsampling. The use block closes
                // the stream.
                FileOutputStream(cacheFile).use { out->
                    outputBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    out.flush()
                }
                // fix image orientation
                setImageOrientation(cacheFile, orientation)
                // Returned even when writing the orientation failed, because setImageOrientation
                // logs the error and swallows it.
                cacheFile
            }
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Updates the tag in place; saveAttributes rewrites the file on disk.
     */
    private fun setImageOrientation(file: File, orientation: Int) {
        try {
            val imageFile = ExifInterface(file.path)
            imageFile.setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString())
            imageFile.saveAttributes()
        } catch (ex: IOException) {
            Timber.e(ex)
        }
    }

    /**
     * Only the four rotation values are carried over, and the literals equal the EXIF values of
     * the matched constants. Mirrored or undefined orientations and read errors all give 1.
     */
    private fun getOrientation(path: String): Int {
        var orientation = 1
        try {
            val file = ExifInterface(path)
            when (file.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> orientation = 6
                ExifInterface.ORIENTATION_ROTATE_270 -> orientation = 8
                ExifInterface.ORIENTATION_ROTATE_180 -> orientation = 3
                ExifInterface.ORIENTATION_NORMAL -> orientation = 1
            }
        } catch (exception: Exception) {
            Timber.e(exception)
        }
        return orientation
    }

    /**
     * Closing the Okio source also closes the input stream, so this method consumes it. If the
     * copy fails, a partly written DCIM file is left behind and null is returned.
     */
    private fun createImageFile(input: InputStream): File? {
        return try {
            val file = createImageTempFile() ?: return null
            Okio.source(input).use { source ->
                Okio.buffer(Okio.sink(file)).use {
                    it.writeAll(source)
                    it.flush()
                }
            }
            file
        } catch (exception: Exception) {
            null
        }
    }

    /**
     * Does nothing when the path does not exist. It logs only when the delete succeeds.
     */
    fun deleteTempFile(path: String) {
        val file = File(path)
        if (file.exists()){
            if (file.delete())
                Timber.e("deleteTempFile Success")
        }
    }
}
