/*
 * Converts ApiSearchWrapper objects to and from JSON objects holding two string keys, start and
 * end, both read and written through one String adapter. Neither field has a default, so reading
 * needs no mask or reflective constructor and calls the primary constructor directly.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class ApiSearchWrapperJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiSearchWrapper>() {
    private val options: JsonReader.Options = JsonReader.Options.of("start", "end")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "start")

    override fun fromJson(reader: JsonReader): ApiSearchWrapper {
        var start: String? = null
        var end: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            // Index 0 is start and 1 is end, following the order given to Options.of; -1 marks any
            // other key, which is skipped together with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    start =
                        stringAdapter.fromJson(reader)
                            ?: throw JsonErrors.unexpectedNull(
                                "start",
                                "start",
                                reader,
                            )
                }

                1 -> {
                    end =
                        stringAdapter.fromJson(reader)
                            ?: throw JsonErrors.unexpectedNull(
                                "end",
                                "end",
                                reader,
                            )
                }
            }
        }
        reader.endObject()
        // A key that never appeared fails here with missingProperty, while a key present with a
        // JSON null has already failed in the loop with unexpectedNull; a repeated key keeps its
        // last value.
        return ApiSearchWrapper(
            start = start ?: throw JsonErrors.missingProperty("start", "start", reader),
            end = end ?: throw JsonErrors.missingProperty("end", "end", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ApiSearchWrapper?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start")
        stringAdapter.toJson(writer, value_.start)
        writer.name("end")
        stringAdapter.toJson(writer, value_.end)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiSearchWrapper)"
    }
}
