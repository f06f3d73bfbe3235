/*
 * Converts a search-submit analytics event to and from a JSON object with three keys. queryText
 * may be null or absent, while pageNumber and context must be present and non-null, or fromJson
 * throws a JsonDataException that names the property. toJson writes the keys in a fixed order
 * through adapters fetched once from the Moshi passed in.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiCoveoEventContext
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** The adapter that Moshi looks up for a search submit, in the form of its siblings. */
class CoveoEventRequest_SearchSubmitJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CoveoEventRequest.SearchSubmit>() {

    /**
     * selectName returns the key's index in this list: 0 for queryText, 1 for pageNumber, 2 for
     * context, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("queryText", "pageNumber", "context")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "queryText")
    /**
     * Int::class.java is the primitive int class, so a JSON null for pageNumber makes this adapter
     * itself throw rather than return null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "pageNumber")
    private val apiCoveoEventContextAdapter: JsonAdapter<ApiCoveoEventContext> =
        moshi.adapter(ApiCoveoEventContext::class.java, emptySet(), "context")

    override fun fromJson(reader: JsonReader): CoveoEventRequest.SearchSubmit {
        reader.beginObject()
        var queryText: String? = null
        var pageNumber: Int? = null
        var context: ApiCoveoEventContext? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> queryText = nullableStringAdapter.fromJson(reader)
                // A key that is present but null fails here with unexpectedNull. A key that never
                // appears is caught after the loop with missingProperty instead.
                1 -> pageNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageNumber", "pageNumber", reader)
                2 -> context = apiCoveoEventContextAdapter.fromJson(reader) ?: throw Util.unexpectedNull("context", "context", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // queryText is passed through as read, null included, while the other two are checked for
        // absence before the event is built.
        return CoveoEventRequest.SearchSubmit(
            queryText = queryText,
            pageNumber = pageNumber ?: throw Util.missingProperty("pageNumber", "pageNumber", reader),
            context = context ?: throw Util.missingProperty("context", "context", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CoveoEventRequest.SearchSubmit?) {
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

    override fun toString(): String = "GeneratedJsonAdapter(CoveoEventRequest.SearchSubmit)"
}
