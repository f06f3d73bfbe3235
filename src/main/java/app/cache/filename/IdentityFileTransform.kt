/*
 * Returns the given file unchanged; a no-op `FileTransform`.
 */
package app.cache.filename

import java.io.File

object IdentityFileTransform : FileTransform {
    override fun transform(file: File): File = file
}
