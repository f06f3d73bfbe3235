/*
 * Turns a file-scheme Uri into a File; other schemes or a null path throw
 * IllegalArgumentException.
 */
package uri

import android.net.Uri

import java.io.File

object UriFileConverter {

    fun toFile(uri: Uri): File {
        require(uri.scheme == "file") { "Uri lacks 'file' scheme: $uri" }

        val path = requireNotNull(uri.path) { "Uri path is null: $uri" }
        return File(path)
    }
}
