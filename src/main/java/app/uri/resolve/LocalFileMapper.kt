/*
 * Maps a URI to a File when it names a local path: file URIs use their path, and scheme-less ones
 * use the whole string.
 */
package app.uri.resolve

import app.error.RequestContext
import android.net.Uri
import fa.getFilePathOrNull
import fa.isAndroidResourceUri
import java.io.File

class LocalFileMapper : UriMapper<Uri, File> {

    override fun resolve(uri: Uri, context: RequestContext): File? {
        if (!isFileUri(uri)) return null
        return if (uri.scheme == "file") {
            uri.path?.let { File(it) }
        } else {
            File(uri.toString())
        }
    }

    /**
     * Both android.resource URIs and any scheme other than file are rejected before the path
     * checks.
     */
    private fun isFileUri(uri: Uri): Boolean = when {
        uri.isAndroidResourceUri -> false
        uri.scheme != null && uri.scheme != "file" -> false
        else -> uri.path.orEmpty().contains('/') && uri.getFilePathOrNull() != null
    }
}
