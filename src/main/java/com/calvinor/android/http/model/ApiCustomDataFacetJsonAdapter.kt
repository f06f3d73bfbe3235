/*
 * Reads and writes the filter details of a search analytics event as a flat JSON object of three
 * strings. One String adapter from Moshi serves all three keys. fromJson fills locals by option
 * index and builds the facet once the object ends, and toJson emits facetId, facetTitle and
 * facetValue in that order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** The adapter that Moshi looks up for [ApiCustomDataFacet]: the facet's three strings, each written even when null. */
class ApiCustomDataFacetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCustomDataFacet>() {

    private val options: JsonReader.Options = JsonReader.Options.of("facetId", "facetTitle", "facetValue")

    /**
     * The facetId label only names the lookup; this same adapter also reads and writes facetTitle
     * and facetValue.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "facetId")

    override fun fromJson(reader: JsonReader): ApiCustomDataFacet {
        var facetId: String? = null
        var facetTitle: String? = null
        var facetValue: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> facetId = nullableStringAdapter.fromJson(reader)
                1 -> facetTitle = nullableStringAdapter.fromJson(reader)
                2 -> facetValue = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional and must stay in the constructor's order of id, title and
        // value, or two fields would silently trade places.
        return ApiCustomDataFacet(facetId, facetTitle, facetValue)
    }

    /**
     * A null facet is rejected with an exception rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ApiCustomDataFacet?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("facetId")
        nullableStringAdapter.toJson(writer, value_.facetId)
        writer.name("facetTitle")
        nullableStringAdapter.toJson(writer, value_.facetTitle)
        writer.name("facetValue")
        nullableStringAdapter.toJson(writer, value_.facetValue)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiCustomDataFacet)"
}
