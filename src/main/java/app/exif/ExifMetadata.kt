package app.exif

import android.graphics.Bitmap
import android.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * The EXIF tags of one image, read from its stream, changed with [setTag] and written with a new
 * bitmap to a JPEG file (over the platform's [ExifInterface]).
 */
class ExifMetadata {
    private val readTags = LinkedHashMap<String, String>()
    private val changedTags = LinkedHashMap<String, String>()
    private val tagsToWrite = LinkedHashMap<String, String>()

    /** One tag's value as it was read or set. */
    class Tag(private val value: String) {
        fun intValue(defaultValue: Int): Int = value.toIntOrNull() ?: defaultValue
    }

    /**
     * Reads the tags of the image in [inputStream]; [options] is the set of tag groups asked for
     * (all of them here).
     */
    @Suppress("UNUSED_PARAMETER")
    @Throws(IOException::class)
    fun readFrom(inputStream: InputStream, options: Int): ExifMetadata {
        val exif = ExifInterface(inputStream)
        readTags.clear()
        KEPT_TAGS.forEach { tag -> exif.getAttribute(tag)?.let { readTags[tag] = it } }
        return this
    }

    fun getTag(tag: String): Tag? = (changedTags[tag] ?: readTags[tag])?.let { Tag(it) }

    fun setTag(tag: String, value: Short) {
        changedTags[tag] = value.toString()
    }

    /** The tags read, with the ones set over them, become those that [writeBitmap] writes. */
    fun prepareForWrite() {
        tagsToWrite.clear()
        tagsToWrite.putAll(readTags)
        tagsToWrite.putAll(changedTags)
    }

    /** Writes [bitmap] as a JPEG of the given quality to [path], then the prepared tags into it. */
    @Throws(IOException::class)
    fun writeBitmap(bitmap: Bitmap, path: String, quality: Int) {
        FileOutputStream(File(path)).use { output ->
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)) {
                throw IOException("Unable to write the image to $path")
            }
        }
        val exif = ExifInterface(path)
        tagsToWrite.forEach { (tag, value) -> exif.setAttribute(tag, value) }
        exif.saveAttributes()
    }

    companion object {
        const val TAG_ORIENTATION: String = ExifInterface.TAG_ORIENTATION

        /** The tags that stay true for the image once its pixels are rotated or re-encoded. */
        private val KEPT_TAGS = listOf(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_DATETIME_ORIGINAL,
            ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL,
            ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF,
        )
    }
}
