/*
 * Reads a raw resource as UTF-8 text, logging and returning null when the read fails with an
 * IOException.
 */
package app.account

import android.content.res.Resources
import logging.Logger
import okio.buffer
import okio.source
import java.io.IOException

internal object RawResourceReader {

    fun readRawResource(
        resources: Resources,
        jsonRawId: Int
    ): String? {
        return readRawResourceText(resources, jsonRawId)
    }

    private fun readRawResourceText(resources: Resources, rawId: Int): String? {
        return try {
            // An unknown id makes openRawResource throw Resources.NotFoundException, which is not
            // an IOException and so reaches the caller.
            val inputStream = resources.openRawResource(rawId)
            val source = inputStream.source()
            val buffer = source.buffer()
            // Reads the whole stream into memory. The stream is closed afterwards.
            buffer.use { it.readString(Charsets.UTF_8) }
        } catch (e: IOException) {
            Logger.d(e, "Impossible to read asset file with jsonRawId %d", rawId)
            null
        }
    }
}
