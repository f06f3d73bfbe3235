/*
 * Lets Room store a FilterObject as JSON by going through BaseQuery's map form: filter to map to
 * JSON on write, and JSON to map to filter on read.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package converter

import androidx.room.TypeConverter
import com.squareup.moshi.adapter
import io.getstream.chat.android.models.FilterObject
import io.getstream.chat.android.models.NeutralFilterObject

/**
 * Converts a [FilterObject] to and from a JSON [String].
 */
internal class FilterObjectJsonConverter {
    private val filterAdapter = moshi.adapter<Map<String, Any>>()

    @TypeConverter
    fun encodeFilter(filter: FilterObject?): String? =
        filter?.let(BaseQuery::mapFromFilter)?.let(filterAdapter::toJson)

    @TypeConverter
    fun decodeFilter(data: String?): FilterObject? =
        when (data) {
            // Absent, blank or "null" text decodes to NeutralFilterObject, so a null filter that
            // was written reads back as a neutral filter, not as null.
            null, "", "null" -> NeutralFilterObject
            else -> filterAdapter.fromJson(data)?.let(BaseQuery::filterFromMap)
        }
}
