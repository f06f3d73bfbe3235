/*
 * Converts ApiAppDirectoryListResponse to and from JSON with Moshi's streaming reader and writer.
 * Three delegate adapters are built once from the given Moshi, one each for the string, boolean
 * and list values. fromJson fills local variables as names match and builds the response only
 * after the object closes. toJson writes all four keys in a fixed order.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiAppDirectory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ApiAppDirectoryListResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiAppDirectoryListResponse>() {

    /**
     * The position of each name here decides the number selectName returns in fromJson: callId 0,
     * cursor 1, more 2, items 3. Reordering this list without changing the when branches would
     * send values into the wrong variables.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("callId", "cursor", "more", "items")

    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(), "callId"
    )

    /**
     * javaObjectType asks Moshi for the boxed Boolean adapter, so a JSON null reads as null
     * instead of failing as a primitive would.
     */
    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(
        Boolean::class.javaObjectType,
        emptySet(), "hasMore"
    )

    private val nullableListOfApiAppDirectoryAdapter = moshi.adapter<List<ApiAppDirectory>?>(
        Types.newParameterizedType(List::class.java, ApiAppDirectory::class.java),
        emptySet(), "items"
    )

    override fun fromJson(reader: JsonReader): ApiAppDirectoryListResponse {
        reader.beginObject()
        var callId: String? = null
        var cursor: String? = null
        var hasMore: Boolean? = null
        var items: List<ApiAppDirectory>? = null
        while (reader.hasNext()) {
            // A key absent from the JSON leaves its variable null, and a key that appears twice
            // keeps the last value read.
            when (reader.selectName(options)) {
                0 -> callId = nullableStringAdapter.fromJson(reader)
                1 -> cursor = nullableStringAdapter.fromJson(reader)
                2 -> hasMore = nullableBooleanAdapter.fromJson(reader)
                3 -> items = nullableListOfApiAppDirectoryAdapter.fromJson(reader)
                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var result = ApiAppDirectoryListResponse(
            callId, cursor, hasMore,
            items
        )

        return result
    }

    override fun toJson(writer: JsonWriter, value: ApiAppDirectoryListResponse?) {
        // Only the value itself must be non-null; null properties are passed on to the delegates,
        // which write them as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, value.callId)
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value.cursor)
        writer.name("more")
        nullableBooleanAdapter.toJson(writer, value.hasMore)
        writer.name("items")
        nullableListOfApiAppDirectoryAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("ApiAppDirectoryListResponse").append(')')
    }
}
