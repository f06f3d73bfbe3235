/*
 * Converts ApiProgram to and from JSON with Moshi's streaming reader and writer. Both field
 * adapters come once from the supplied Moshi instance. Reading matches keys by index against the
 * Options table and fails on a null or absent field, while writing emits "id" then "name".
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * [JsonAdapter] for [ApiProgram]
 */
class ApiProgramJsonAdapter(moshi: Moshi) : JsonAdapter<ApiProgram>() {

    /**
     * The order here fixes the when branches below: index 0 is id and index 1 is name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val apiLocalizedString2Adapter: JsonAdapter<ApiLocalizedString2> = moshi.adapter(ApiLocalizedString2::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): ApiProgram? {
        reader.beginObject()

        var id: String? = null
        var name: ApiLocalizedString2? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id throws at once, before the missing-property check runs.
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                1 -> name = apiLocalizedString2Adapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("name", "name", reader)
                -1 -> {
                    // Unknown keys, such as an extra "type", are skipped along with their whole
                    // value so the loop can go on.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // A key that never appeared leaves its variable null, which throws here after the object
        // has closed.
        return ApiProgram(
            id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
            name = name ?: throw JsonErrors.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiProgram?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()

        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("name")
        apiLocalizedString2Adapter.toJson(writer, value.name)

        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(32).append("GeneratedJsonAdapter(").append("ApiProgram").append(')').toString()
}
