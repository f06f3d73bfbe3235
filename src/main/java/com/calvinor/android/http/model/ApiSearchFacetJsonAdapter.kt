/*
 * Converts ApiSearchFacet to and from JSON by handing each field to a Moshi adapter that is built
 * once in the constructor. fromJson walks the object's keys and matches each one against options
 * by index. It gathers the values in nullable locals and only then builds the facet. toJson writes
 * all five keys in a fixed order. The order of names in options must match the branch numbers in
 * fromJson.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import app.feed2.LocalizedString

class ApiSearchFacetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiSearchFacet>() {

    /**
     * The position of each name here is its branch number in fromJson: "operatorName" is at index
     * 2, so reordering this list would send values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("buckets",
        "localizedOperatorName", "operatorName", "sourceName", "isMultiple")

    private val listOfApiSearchBucketAdapter: JsonAdapter<List<ApiSearchBucket>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiSearchBucket::class.java),
            emptySet(), "buckets")

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "localizedOperatorName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "operatorName")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "sourceName")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isMultiple")

    override fun fromJson(reader: JsonReader): ApiSearchFacet {
        var buckets: List<ApiSearchBucket>? = null
        var localizedOperatorName: LocalizedString? = null
        var operatorName: String? = null
        var sourceName: String? = null
        var isMultiple: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    buckets = listOfApiSearchBucketAdapter.fromJson(reader)
                    // A key that is present but holds JSON null fails here at once, which differs
                    // from a key that is absent; that case is caught after the loop.
                    if (buckets == null) {
                        throw JsonErrors.unexpectedNull("buckets", "buckets", reader)
                    }
                }
                // If a key appears twice, the later value overwrites the earlier one in the local.
                1 -> localizedOperatorName = nullableLocalizedStringAdapter.fromJson(reader)
                2 -> {
                    operatorName = stringAdapter.fromJson(reader)
                    if (operatorName == null) {
                        throw JsonErrors.unexpectedNull("operatorName", "operatorName", reader)
                    }
                }
                3 -> sourceName = nullableStringAdapter.fromJson(reader)
                4 -> isMultiple = nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        return when {
            // When both required keys are missing, only buckets is reported, because it is checked
            // first.
            buckets == null -> throw JsonErrors.missingProperty("buckets", "buckets", reader)
            operatorName == null -> throw JsonErrors.missingProperty("operatorName", "operatorName", reader)
            else -> ApiSearchFacet(buckets, localizedOperatorName, operatorName, sourceName,
                isMultiple)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiSearchFacet?) {
        // This adapter rejects a null facet itself, and callers that need null must use the
        // nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                                       "values.")
        }
        writer.beginObject()
        writer.name("buckets")
        listOfApiSearchBucketAdapter.toJson(writer, value_.buckets)
        // Null optional fields are still passed to their adapters, and whether the key then
        // appears with a null value depends on the writer's serializeNulls setting.
        writer.name("localizedOperatorName")
        nullableLocalizedStringAdapter.toJson(writer, value_.localizedOperatorName)
        writer.name("operatorName")
        stringAdapter.toJson(writer, value_.operatorName)
        writer.name("sourceName")
        nullableStringAdapter.toJson(writer, value_.sourceName)
        writer.name("isMultiple")
        nullableBooleanAdapter.toJson(writer, value_.isMultiple)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(36).append("GeneratedJsonAdapter(").append("ApiSearchFacet").append(')')
            .toString()
    }
}
