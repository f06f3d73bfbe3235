/*
 * Room converter between a String-keyed map and JSON text, using the shared moshi instance.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package converter

import androidx.room.TypeConverter
import com.squareup.moshi.adapter

/**
 * Converts a [Map] to and from a JSON [String].
 */
internal class MapJsonConverter {
    private val mapAdapter = moshi.adapter<Map<String, Any>>()

    @TypeConverter
    fun encodeMap(map: Map<String, Any>?): String = map?.let(mapAdapter::toJson) ?: "{}"

    @TypeConverter
    fun decodeMap(data: String?): Map<String, Any>? = when (data) {
        null, "", "null" -> mapOf()
        else -> mapAdapter.fromJson(data)
    }
}
