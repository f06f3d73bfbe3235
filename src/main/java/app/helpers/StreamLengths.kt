package app.helpers

import android.content.ContentResolver
import android.net.Uri
import java.io.ByteArrayInputStream
import java.io.FileInputStream
import java.io.FilterInputStream
import java.io.InputStream

/**
 * Gives null when the length cannot be found, including when reflection or the channel throws.
 */
val InputStream.streamLength: Long? get() = runSafely { readStreamLength() } as Long?

/**
 * The size in bytes of the content at the uri, or 0 when it cannot be opened or its length found.
 */
fun getStreamSize(uri: Uri, contentResolver: ContentResolver): Long =
	contentResolver.openInputStream(uri)?.use { it.streamLength } ?: 0L

private fun InputStream.readStreamLength(): Long? {
	return when (this) {
		is FilterInputStream -> {
			// Unwraps decorator streams recursively until a stream of known length is reached.
			val field = FilterInputStream::class.java.getDeclaredField("in")
			field.isAccessible = true
			(field.get(this) as InputStream).streamLength
		}

		is ByteArrayInputStream -> {
			// This is the size of the whole buffer, not the bytes still left to read.
			val field = ByteArrayInputStream::class.java.getDeclaredField("buf")
			field.isAccessible = true
			(field.get(this) as ByteArray).size.toLong()
		}

		is FileInputStream -> channel.size()

		else -> null
	}
}
