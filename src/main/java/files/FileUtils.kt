package files

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * Reads a picked document by its content URI: its display name, its size in megabytes (the
 * conversation admits attachments under 20) and a copy of it in the cache folder to upload.
 */
object FileUtils {

    fun getFileName(uri: Uri, context: Context): String? =
        query(uri, context, OpenableColumns.DISPLAY_NAME) { cursor, column -> cursor.getString(column) }
            ?: uri.lastPathSegment

    fun getFileSize(uri: Uri, context: Context): Long {
        val bytes = query(uri, context, OpenableColumns.SIZE) { cursor, column -> cursor.getLong(column) }
            ?: context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length }
            ?: 0L
        return bytes / (1024 * 1024)
    }

    fun toFile(uri: Uri, context: Context): File? {
        val name = getFileName(uri, context)?.let { File(it).name }?.takeIf { it != "." && it != ".." } ?: return null
        val input = context.contentResolver.openInputStream(uri) ?: return null
        val file = File(File(context.cacheDir, "attachments").apply { mkdirs() }, name)
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file
    }

    private fun <T> query(uri: Uri, context: Context, column: String, read: (android.database.Cursor, Int) -> T): T? =
        context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(column)
            if (index >= 0 && cursor.moveToFirst() && !cursor.isNull(index)) read(cursor, index) else null
        }
}
