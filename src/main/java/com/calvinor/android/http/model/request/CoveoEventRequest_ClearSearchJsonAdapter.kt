/*
 * Converts CoveoEventRequest.ClearSearch to and from a JSON object keyed queryText, pageNumber and
 * context. Construction asks Moshi once for the String, Int and ApiCoveoEventContext adapters, and
 * each conversion delegates field by field to them. fromJson collects values into nullable locals
 * while keys arrive in any order. It skips keys it does not know, then requires pageNumber and
 * context before building the object. toJson writes the three keys in a fixed order, with
 * queryText allowed to be null.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiCoveoEventContext
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CoveoEventRequest_ClearSearchJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CoveoEventRequest.ClearSearch>() {

    /**
     * The indices 0 to 2 matched in fromJson come from this list's order, so renaming or
     * reordering a key here must be mirrored there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("queryText", "pageNumber", "context")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "queryText")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "pageNumber")
    private val apiCoveoEventContextAdapter: JsonAdapter<ApiCoveoEventContext> =
        moshi.adapter(ApiCoveoEventContext::class.java, emptySet(), "context")

    override fun fromJson(reader: JsonReader): CoveoEventRequest.ClearSearch {
        reader.beginObject()
        var queryText: String? = null
        var pageNumber: Int? = null
        var context: ApiCoveoEventContext? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> queryText = nullableStringAdapter.fromJson(reader)
                // The Int delegate can return null for a JSON null, which is rejected here because
                // pageNumber is not nullable in ClearSearch.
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
                    // Skipping only the value would leave the name unread, so both calls are
                    // needed for each unrecognised key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // pageNumber and context stay null if their keys never appeared; for example
        // {"queryText":"a"} throws missingProperty for pageNumber.
        return CoveoEventRequest.ClearSearch(
            queryText = queryText,
            pageNumber = pageNumber ?: throw Util.missingProperty("pageNumber", "pageNumber", reader),
            context = context ?: throw Util.missingProperty("context", "context", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CoveoEventRequest.ClearSearch?) {
        // Null input is rejected instead of being emitted as JSON null.
        if (value_ == null) {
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
     * 51 matches the length of the resulting string, so no resizing occurs.
     */
    override fun toString(): String =
        buildString(51) {
            append("GeneratedJsonAdapter(").append("CoveoEventRequest.ClearSearch").append(')')
        }
}
