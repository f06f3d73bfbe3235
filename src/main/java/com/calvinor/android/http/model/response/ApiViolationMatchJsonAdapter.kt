/*
 * Converts ApiViolationMatch to and from a JSON object whose only recognised key is "occurrences",
 * a string list read through one list adapter built in the constructor. fromJson skips every other
 * key and requires "occurrences" to be present and non-null, and toJson writes it back as the
 * single key.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

class ApiViolationMatchJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiViolationMatch>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("occurrences")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "occurrences")

    override fun fromJson(reader: JsonReader): ApiViolationMatch {
        var occurrences: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails here with unexpectedNull, while an empty array is accepted as
                // an empty list. A repeated key overwrites the earlier list.
                0 -> occurrences =
                    listOfStringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("occurrences",
                        "occurrences", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached only after endObject, so an object with no "occurrences" key, such as {}, fails
        // here with missingProperty.
        return ApiViolationMatch(
            occurrences = occurrences ?: throw JsonErrors.missingProperty("occurrences", "occurrences",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiViolationMatch?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("occurrences")
        listOfStringAdapter.toJson(writer, value_.occurrences)
        writer.endObject()
    }

    /**
     * 39 is 21 for "GeneratedJsonAdapter(", plus 17 for "ApiViolationMatch", plus 1 for ")".
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ApiViolationMatch").append(')')
    }
}
