/*
 * Converts ApiListHistoryItemsResponse to and from a JSON object with items, more and cursor,
 * where items holds ApiSavedItem values under the imported alias. The class declares no defaults,
 * so fromJson collects fields in any order, skips unknown keys, and calls the constructor directly
 * with no mask or reflection.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiSavedItem as ApiHistoryItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [ApiListHistoryItemsResponse].
 */
public class ApiListHistoryItemsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiListHistoryItemsResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("items", "more", "cursor")

    private val listOfApiHistoryItemAdapter: JsonAdapter<List<ApiHistoryItem>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ApiHistoryItem::class.java,
        ),
        emptySet(),
        "items",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "more",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "cursor",
    )

    public override fun fromJson(reader: JsonReader): ApiListHistoryItemsResponse {
        reader.beginObject()
        var items: List<ApiHistoryItem>? = null
        var more: Boolean? = null
        var cursor: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for items throws here; a key that never appears is caught after the
                // loop instead.
                0 -> items = listOfApiHistoryItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "items",
                    "items",
                    reader,
                )
                1 -> more = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "more",
                    "more",
                    reader,
                )
                // cursor is optional: a JSON null and an absent key both leave it null.
                2 -> cursor = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked in constructor order, so an object missing both items and
        // more reports items.
        return ApiListHistoryItemsResponse(
            items = items ?: throw Util.missingProperty("items", "items", reader),
            more = more ?: throw Util.missingProperty("more", "more", reader),
            cursor = cursor,
        )
    }

    public override fun toJson(writer: JsonWriter, value: ApiListHistoryItemsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        listOfApiHistoryItemAdapter.toJson(writer, value.items)
        writer.name("more")
        // more is always written. cursor goes through the nullable adapter, so a null cursor is
        // written or dropped according to the writer's serializeNulls setting.
        booleanAdapter.toJson(writer, value.more)
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value.cursor)
        writer.endObject()
    }

    /**
     * Capacity 49 fits the result exactly: 21 prefix characters, 27 for the class name and one
     * parenthesis.
     */
    public override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("ApiListHistoryItemsResponse").append(')')
    }
}
