/*
 * Converts ApiStreamListResponse to and from a JSON object with the keys callId, cursor, more and
 * items. The constructor asks the given Moshi for one adapter per value type. fromJson then sends
 * each key, by its index in options, to the matching adapter, and toJson writes the same four keys
 * back in a fixed order.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiStream
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApiStreamListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiStreamListResponse>() {
    /**
     * The when branches in fromJson depend on this order: index 0 is callId, 1 is cursor, 2 is
     * more and 3 is items, so reordering these names would remap the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "callId",
        "cursor",
        "more",
        "items"
    )

    /**
     * This adapter is shared by callId and cursor, since both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "callId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasMore")

    private val nullableListOfApiStreamAdapter: JsonAdapter<List<ApiStream>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiStream::class.java),
            emptySet(), "items")

    override fun fromJson(reader: JsonReader): ApiStreamListResponse {
        var callId: String? = null
        var cursor: String? = null
        var hasMore: Boolean? = null
        var items: List<ApiStream>? = null

        // Any key may be missing or JSON null, and then its value simply stays null with no error,
        // unlike the adapters that require their property; a repeated key overwrites the earlier
        // value.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> callId = nullableStringAdapter.fromJson(reader)
                1 -> cursor = nullableStringAdapter.fromJson(reader)
                2 -> hasMore = nullableBooleanAdapter.fromJson(reader)
                3 -> items = nullableListOfApiStreamAdapter.fromJson(reader)
                -1 -> {
                    // selectName returned -1 for an unknown key, so its name and its whole value
                    // are skipped to keep the reader positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiStreamListResponse(callId, cursor, hasMore, items)
    }

    override fun toJson(writer: JsonWriter, value: ApiStreamListResponse?) {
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
        nullableListOfApiStreamAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    /**
     * 43 is the exact length of GeneratedJsonAdapter(ApiStreamListResponse): 21 for the prefix, 21
     * for the name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ApiStreamListResponse").append(')')
    }
}
