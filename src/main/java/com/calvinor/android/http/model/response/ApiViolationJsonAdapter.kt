/*
 * Converts ApiViolation to and from a JSON object keyed "id", "explanation" and "matches", with
 * one Moshi adapter per field type fetched once in the constructor. fromJson collects the keys in
 * any order, skips unknown ones and builds the object only after the closing brace, while toJson
 * writes all three keys in fixed order.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

class ApiViolationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiViolation>() {
    /**
     * selectName returns each name's index in this list, so this order must match the 0, 1 and 2
     * branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "explanation", "matches")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "explanation")

    private val nullableMapOfStringApiViolationMatchAdapter:
            JsonAdapter<Map<String, ApiViolationMatch>?> = moshi.adapter(Types.newParameterizedType(
            Map::class.java, String::class.java, ApiViolationMatch::class.java),
        emptySet(), "matches")

    override fun fromJson(reader: JsonReader): ApiViolation {
        var id: String? = null
        var explanation: String? = null
        var matches: Map<String, ApiViolationMatch>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Both string adapters come from the same String lookup, so a JSON null for "id"
                // is rejected only by this elvis throw. A repeated key overwrites the earlier
                // value, so the last one wins.
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                1 -> explanation = nullableStringAdapter.fromJson(reader)
                2 -> matches = nullableMapOfStringApiViolationMatchAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing "id" is detected only here, after endObject, and fails with missingProperty,
        // unlike the unexpectedNull raised earlier for an explicit null.
        return ApiViolation(
            id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
            explanation = explanation,
            matches = matches
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiViolation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("explanation")
        nullableStringAdapter.toJson(writer, value_.explanation)
        writer.name("matches")
        nullableMapOfStringApiViolationMatchAdapter.toJson(writer, value_.matches)
        writer.endObject()
    }

    /**
     * Capacity 34 is the exact result length: 21 for "GeneratedJsonAdapter(", 12 for
     * "ApiViolation" and 1 for ")".
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ApiViolation").append(')')
    }
}
