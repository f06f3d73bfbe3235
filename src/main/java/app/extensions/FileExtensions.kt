package app.extensions

import android.webkit.MimeTypeMap
import net.jalvovia.protocol.x_2
import java.io.File

/**
 * Gets the media type for this File.
 */
val File.mediaType: x_2
    get() {
        val mimeType = this.mimeType
        return x_2.e.a(mimeType)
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
