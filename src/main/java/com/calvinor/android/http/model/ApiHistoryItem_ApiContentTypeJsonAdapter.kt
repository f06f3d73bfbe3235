/*
 * Reads and writes ApiContentType as a JSON object with a string "id" and a "name" decoded by the
 * adapter Moshi provides for ApiLocalizedString2. Both properties are required. An explicit null
 * throws while the object is being read, and an absent name throws once the object has closed,
 * before construction. Unknown names are skipped.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.ApiHistoryItem.ApiContentType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class ApiHistoryItem_ApiContentTypeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiContentType>() {

    /**
     * Positions here are what the when branches match: 0 is "id" and 1 is "name".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "id")

    private val apiLocalizedString2Adapter: JsonAdapter<ApiLocalizedString2> =
        moshi.adapter<ApiLocalizedString2>(
            ApiLocalizedString2::class.java,
            emptySet(),
            "name",
        )

    override fun toString(): String = "GeneratedJsonAdapter(ApiHistoryItem.ApiContentType)"

    /**
     * Names may come in any order; if one appears twice, the later value replaces the earlier.
     */
    override fun fromJson(reader: JsonReader): ApiContentType {
        var id: String? = null
        var name: ApiLocalizedString2? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = apiLocalizedString2Adapter.fromJson(reader)
                    if (name == null) {
                        throw unexpectedNull("name", "name", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"id":"x"} this throws missingProperty for "name", because the null checks inside
        // the loop only see names that are present.
        return ApiContentType(
            id = id ?: throw missingProperty("id", "id", reader),
            name = name ?: throw missingProperty("name", "name", reader),
        )
    }

    /**
     * A null argument throws instead of emitting JSON null; wrapping with nullSafe() handles that
     * case.
     */
    override fun toJson(writer: JsonWriter, value_: ApiContentType?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        apiLocalizedString2Adapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
