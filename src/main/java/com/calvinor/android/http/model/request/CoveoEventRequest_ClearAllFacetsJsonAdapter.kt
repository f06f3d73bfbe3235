/*
 * Reads and writes CoveoEventRequest.ClearAllFacets as a JSON object with the keys queryText,
 * pageNumber and context. The Moshi instance is used only at construction, to fetch delegate
 * adapters for the String, Int and ApiCoveoEventContext fields. fromJson and toJson then hand each
 * field to its delegate. Reading accepts the keys in any order and ignores unknown keys. It fails
 * when pageNumber or context is null or absent, while queryText may be null or missing.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiCoveoEventContext
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CoveoEventRequest_ClearAllFacetsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CoveoEventRequest.ClearAllFacets>() {

    /**
     * selectName returns a name's position in this list, so the branches 0, 1 and 2 in fromJson
     * must keep this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("queryText", "pageNumber", "context")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "queryText")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "pageNumber")
    private val apiCoveoEventContextAdapter: JsonAdapter<ApiCoveoEventContext> =
        moshi.adapter(ApiCoveoEventContext::class.java, emptySet(), "context")

    override fun fromJson(reader: JsonReader): CoveoEventRequest.ClearAllFacets {
        reader.beginObject()
        var queryText: String? = null
        var pageNumber: Int? = null
        var context: ApiCoveoEventContext? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> queryText = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null throws here at once; a key that never appears is caught
                // after the loop instead.
                1 -> pageNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "pageNumber",
                    "pageNumber",
                    reader
                )
                2 -> context = apiCoveoEventContextAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "context",
                    "context",
                    reader
                )
                -1 -> {
                    // An unknown key yields -1, and both its name and its value must be consumed
                    // so the reader stops at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"pageNumber":2} passes the loop but throws missingProperty for context,
        // while a body without queryText still builds with queryText null.
        return CoveoEventRequest.ClearAllFacets(
            queryText = queryText,
            pageNumber = pageNumber ?: throw Util.missingProperty("pageNumber", "pageNumber", reader),
            context = context ?: throw Util.missingProperty("context", "context", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CoveoEventRequest.ClearAllFacets?) {
        if (value_ == null) {
            // A null value is refused rather than written as JSON null; the message points callers
            // to nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("queryText")
        nullableStringAdapter.toJson(writer, value_.queryText)
        writer.name("pageNumber")
        intAdapter.toJson(writer, value_.pageNumber)
        writer.name("context")
        apiCoveoEventContextAdapter.toJson(writer, value_.context)
        writer.endObject()
    }

    /**
     * 54 is the exact length of the text built, so the builder never grows.
     */
    override fun toString(): String =
        buildString(54) {
            append("GeneratedJsonAdapter(").append("CoveoEventRequest.ClearAllFacets").append(')')
        }
}
