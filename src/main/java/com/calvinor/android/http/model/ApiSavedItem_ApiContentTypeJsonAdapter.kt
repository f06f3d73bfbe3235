/*
 * Converts ApiSavedItem.ApiContentType to and from JSON with Moshi, reading both fields through
 * adapters taken from the Moshi instance. fromJson collects id and name in any order, then
 * requires both once the object ends. toJson always writes id before name.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class ApiSavedItem_ApiContentTypeJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSavedItem.ApiContentType>() {
    /**
     * Index 0 is id and index 1 is name, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")
    private val apiLocalizedString2Adapter: JsonAdapter<ApiLocalizedString2> =
        moshi.adapter(ApiLocalizedString2::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): ApiSavedItem.ApiContentType {
        var id: String? = null
        var name: ApiLocalizedString2? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names (-1) are skipped together with their values, and an explicit null for
            // either field throws unexpectedNull.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                1 -> name = apiLocalizedString2Adapter.fromJson(reader)
                    ?: throw JsonErrors.unexpectedNull("name", "name", reader)
            }
        }
        reader.endObject()
        // A field that never appeared raises missingProperty, so an object such as one holding
        // only id is rejected.
        return ApiSavedItem.ApiContentType(
            id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
            name = name ?: throw JsonErrors.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiSavedItem.ApiContentType?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        apiLocalizedString2Adapter.toJson(writer, value.name)
        writer.endObject()
    }

    /**
     * Capacity 49 is the exact length: 21 for the prefix, 27 for ApiSavedItem.ApiContentType and 1
     * for the parenthesis.
     */
    override fun toString(): String =
        buildString(49) {
            append("GeneratedJsonAdapter(")
            append("ApiSavedItem.ApiContentType")
            append(')')
        }
}
