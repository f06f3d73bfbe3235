/*
 * Reads metadata about content URIs through the ContentResolver and copies their bytes into a
 * local file. Name and size come from an OpenableColumns query. The kilobyte and megabyte helpers
 * build on the byte size, and copyToFile names its target file with the display name.
 */
package app.attachments2

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import files.AppFileProviderConfig
import logging.Logger

/**
 * Extracts display name of a file from an [Uri].
 * Returns null if no metadata are found.
 */
fun Uri.getDisplayName(context: Context): String? {
    // A return inside use exits the function, so the query-parameter fallback runs only when query
    // itself returns null. A cursor with no name column or no rows gives null.
    context.contentResolver.query(this, null, null, null, null)?.use {
        val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        return if (nameIndex >= 0 && it.moveToFirst()) it.getString(nameIndex) else null
    }

    // Keeps the text after the last slash. For example, fileName=docs/report.pdf gives report.pdf.
    return this.getQueryParameter("fileName")
        ?.split("/")
        ?.last()
}

/**
 * Extracts size in octets of a file from an [Uri].
 * Returns 0 if no metadata are found in resolver.
 */
fun Uri.getSize(context: Context): Long {
    context.contentResolver.query(this, null, null, null, null)?.use {
        val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
        return if (sizeIndex >= 0 && it.moveToFirst()) it.getLong(sizeIndex) else 0L
    }

    return 0L
}

fun Uri.getSizeKb(context: Context): Long {
    return this.getSize(context) / 1024
}

fun Uri.getSizeMb(context: Context): Long {
    // Both steps truncate: 1,572,864 bytes gives 1536 KB and then 1 MB, and anything under
    // 1,048,576 bytes gives 0.
    return this.getSizeKb(context) / 1024
}

fun Uri.copyToFile(context: Context): File? {
    val inputStream = context.contentResolver.openInputStream(this)
    val file = AppFileProviderConfig.createFile(context, this.getDisplayName(context))
        .apply { deleteOnExit() }

    val outputStream = try {
        FileOutputStream(file)
    } catch (e: FileNotFoundException) {
        Logger.error(e)
        inputStream?.close()
        return null
    }

    outputStream.use {
        inputStream?.use { stream ->
            val buf = ByteArray(8192)
            var len: Int
            // read returns -1 at end of stream, which ends the loop. A null input stream skips
            // copying, so an empty file is still returned.
            while (stream.read(buf).also { len = it } > 0) {
                outputStream.write(buf, 0, len)
            }
        }
    }

    return file
}
