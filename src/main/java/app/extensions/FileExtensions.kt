package app.extensions

import android.webkit.MimeTypeMap
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import java.io.File

/**
 * Gets the media type for this File.
 */
val File.mediaType: MediaType
    get() {
        val mimeType = this.mimeType
        return mimeType.toMediaType()
    }

/**
 * Gets the MIME type for this File.
 */
val File.mimeType: String
    get() {
        // Only the file name extension is used, not the contents. An unknown or missing extension
        // gives application/octet-stream.
        return MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(this.extension) ?: "application/octet-stream"
    }
