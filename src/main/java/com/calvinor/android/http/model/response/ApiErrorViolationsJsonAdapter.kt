/*
 * Converts ApiErrorViolations to and from a JSON object. fromJson reads the two keys in any order,
 * skips others, and builds the result only after the object closes, so a null value fails at once
 * and an absent key fails at the end. toJson writes both keys in a fixed order.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * Reads and writes ApiErrorViolations as an object with the required keys "violations" and
 * "hasMoreViolations".
 */
class ApiErrorViolationsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiErrorViolations>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("violations", "hasMoreViolations")

    /**
     * Built on a parameterized List type so each element goes through the ApiViolation adapter.
     */
    private val listOfApiViolationAdapter: JsonAdapter<List<ApiViolation>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiViolation::class.java),
            emptySet(), "violations")

    /**
     * hasMoreViolations is non-null in the model, so this adapter is typed Boolean rather than
     * Boolean?.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "hasMoreViolations")

    override fun fromJson(reader: JsonReader): ApiErrorViolations {
        var violations: List<ApiViolation>? = null
        var hasMoreViolations: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> violations = listOfApiViolationAdapter.fromJson(reader)
                    ?: throw JsonErrors.unexpectedNull("violations", "violations", reader)
                1 -> hasMoreViolations = booleanAdapter.fromJson(reader)
                    ?: throw JsonErrors.unexpectedNull("hasMoreViolations", "hasMoreViolations", reader)
                -1 -> {
                    // Needed because selectName does not consume a name it fails to match.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"violations":[]} fails with a missing hasMoreViolations, while
        // {"violations":[],"hasMoreViolations":false} gives an empty list and false.
        return ApiErrorViolations(
            violations = violations ?: throw JsonErrors.missingProperty("violations", "violations", reader),
            hasMoreViolations = hasMoreViolations
                ?: throw JsonErrors.missingProperty("hasMoreViolations", "hasMoreViolations", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiErrorViolations?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("violations")
        listOfApiViolationAdapter.toJson(writer, value_.violations)
        writer.name("hasMoreViolations")
        booleanAdapter.toJson(writer, value_.hasMoreViolations)
        writer.endObject()
    }

    /**
     * Returns the adapter's label naming ApiErrorViolations; 40 is only the builder's starting
     * capacity.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ApiErrorViolations").append(')')
    }
}
