/*
 * Reads and writes ApiAppDirectoryEntryListResponse as JSON with Moshi. Three delegate adapters
 * are resolved once in the constructor: a String adapter for callId and cursor, a Boolean adapter
 * for more, and a List<ApiAppDirectoryEntry> adapter built from a parameterized type. fromJson
 * fills locals by the index that selectName returns, skips unknown keys and builds the response
 * once the object ends. toJson writes the four keys in a fixed order.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiAppDirectoryEntry
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ApiAppDirectoryEntryListResponseJsonAdapter(compiledMoshi: Moshi) :
    JsonAdapter<ApiAppDirectoryEntryListResponse>() {
    /**
     * Positions 0 to 3 drive the when in fromJson; for example, the key "more" is index 2 and
     * lands in hasMore.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("callId", "cursor", "more", "items")

    private val nullableStringAdapter: JsonAdapter<String?> =
        compiledMoshi.adapter(String::class.java, emptySet(), "callId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        compiledMoshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasMore")

    /**
     * The parameterized type keeps the element type, so each item is parsed as an
     * ApiAppDirectoryEntry.
     */
    private val nullableListOfApiAppDirectoryEntryAdapter: JsonAdapter<List<ApiAppDirectoryEntry>?> =
        compiledMoshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ApiAppDirectoryEntry::class.java
            ), emptySet(), "items"
        )

    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("ApiAppDirectoryEntryListResponse")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): ApiAppDirectoryEntryListResponse {
        // Keys absent from the JSON leave these null; a key repeated in the input overwrites the
        // earlier value.
        var callId: String? = null
        var cursor: String? = null
        var hasMore: Boolean? = null
        var items: List<ApiAppDirectoryEntry>? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> callId = nullableStringAdapter.fromJson(reader)
                1 -> cursor = nullableStringAdapter.fromJson(reader)
                2 -> hasMore = nullableBooleanAdapter.fromJson(reader)
                3 -> items = nullableListOfApiAppDirectoryEntryAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key's value is consumed whole, nested objects included, so the
                    // loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiAppDirectoryEntryListResponse(callId, cursor, hasMore, items)
    }

    override fun toJson(writer: JsonWriter, value: ApiAppDirectoryEntryListResponse?) {
        // A null response cannot be written directly; the nullSafe() wrapper covers that case.
        if (value == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, value.callId)
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value.cursor)
        writer.name("more")
        nullableBooleanAdapter.toJson(writer, value.hasMore)
        writer.name("items")
        nullableListOfApiAppDirectoryEntryAdapter.toJson(writer, value.items)
        writer.endObject()
    }
}
