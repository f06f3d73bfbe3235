/*
 * Reads and writes ApiTopic as a JSON object with the keys "id" and "name", both required.
 * fromJson loops over the keys and fails at once on an explicit null. It skips unknown keys, and
 * after endObject it fails if either key never appeared. toJson writes id and then name through
 * the same two adapters.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class ApiTopicJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiTopic>() {

    /**
     * "id" maps to index 0 and "name" to index 1 in the switch below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val apiLocalizedString2Adapter: JsonAdapter<ApiLocalizedString2> =
        moshi.adapter(ApiLocalizedString2::class.java, emptySet(), "name")

    @Suppress("DEPRECATION")
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("ApiTopic").append(')') }

    override fun fromJson(reader: JsonReader): ApiTopic {
        var id: String? = null
        var name: ApiLocalizedString2? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later value replaces the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw JsonErrors.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = apiLocalizedString2Adapter.fromJson(reader)
                    if (name == null) {
                        throw JsonErrors.unexpectedNull("name", "name", reader)
                    }
                }
                -1 -> {
                    // Skipping both the name and the value keeps the reader in step for the next
                    // hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // id is checked first. {"name": {...}} fails as missing id, and if both keys are absent,
        // only id is reported.
        if (id == null) {
            throw JsonErrors.missingProperty("id", "id", reader)
        } else if (name == null) {
            throw JsonErrors.missingProperty("name", "name", reader)
        } else {
            return ApiTopic(
                id = id,
                name = name
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiTopic?) {
        // Writing null needs the adapter wrapped with nullSafe(); a bare null throws here.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        apiLocalizedString2Adapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
