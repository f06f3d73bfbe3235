/*
 * Converts a CoveoEventRequest.FacetSelect to and from a JSON object with the keys queryText,
 * pageNumber, context and customData. Here customData is handled by the adapter for
 * ApiCustomDataFacet. Adapters are looked up once at construction, and fromJson and toJson both
 * delegate each property to them. Reading ignores unknown keys and key order. Writing always
 * produces the same four keys in the same order. Only queryText tolerates null or absence.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiCoveoEventContext
import com.calvinor.android.http.model.ApiCustomDataFacet
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class CoveoEventRequest_FacetSelectJsonAdapter(moshi: Moshi) : JsonAdapter<CoveoEventRequest.FacetSelect>() {
    /**
     * The when branches in fromJson rely on these positions: index 0 is queryText and index 3 is
     * customData. Keep both lists in the same order.
     */
    private val options = JsonReader.Options.of("queryText", "pageNumber", "context", "customData")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi
            .adapter(
                String::class.java,
                emptySet(), "queryText",
            )

    private val intAdapter: JsonAdapter<Int> =
        moshi
            .adapter(
                Int::class.javaPrimitiveType!!,
                emptySet(), "pageNumber",
            )

    private val apiCoveoEventContextAdapter: JsonAdapter<ApiCoveoEventContext> =
        moshi
            .adapter(
                ApiCoveoEventContext::class.java,
                emptySet(), "context",
            )

    /**
     * Resolved eagerly. If Moshi has no adapter for ApiCustomDataFacet, building this adapter
     * throws, and parsing is never reached.
     */
    private val apiCustomDataFacetAdapter: JsonAdapter<ApiCustomDataFacet> =
        moshi
            .adapter(
                ApiCustomDataFacet::class.java,
                emptySet(), "customData",
            )

    override fun toString(): String =
        buildString(51) {
            append("GeneratedJsonAdapter(").append("CoveoEventRequest.FacetSelect").append(')')
        }

    override fun fromJson(reader: JsonReader): CoveoEventRequest.FacetSelect {
        // Nullable locals record whether each key has been seen. They are checked only after the
        // whole object is read.
        var queryText: String? = null
        var pageNumber: Int? = null
        var context: ApiCoveoEventContext? = null
        var customData: ApiCustomDataFacet? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value.
                -1 -> {
                    // The -1 result leaves the name unread, so skipName must come first.
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->
                    queryText =
                        nullableStringAdapter
                            .fromJson(reader)

                1 ->
                    pageNumber =
                        intAdapter
                            .fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                            "pageNumber",
                            "pageNumber",
                            reader,
                        )

                2 ->
                    context =
                        apiCoveoEventContextAdapter
                            .fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                            "context",
                            "context",
                            reader,
                        )

                3 ->
                    customData =
                        apiCustomDataFacetAdapter
                            .fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                            "customData",
                            "customData",
                            reader,
                        )
            }
        }
        reader.endObject()
        // pageNumber, context and customData are checked in that order, so the reported missing
        // key is the first absent one.
        return CoveoEventRequest.FacetSelect(
            queryText = queryText,
            pageNumber = pageNumber
                ?: throw JsonErrors.missingProperty("pageNumber", "pageNumber", reader),
            context = context
                ?: throw JsonErrors.missingProperty("context", "context", reader),
            customData = customData
                ?: throw JsonErrors.missingProperty("customData", "customData", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        select: CoveoEventRequest.FacetSelect?,
    ) {
        // A null select is rejected before anything is written, so the writer gets no partial
        // object.
        if (select == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // queryText is always named, even when it is null. The writer's serializeNulls setting
        // decides whether the null pair is kept.
        writer.name("queryText")
        nullableStringAdapter.toJson(writer, select.queryText)
        writer.name("pageNumber")
        intAdapter.toJson(writer, select.pageNumber)
        writer.name("context")
        apiCoveoEventContextAdapter.toJson(writer, select.context)
        writer.name("customData")
        apiCustomDataFacetAdapter.toJson(writer, select.customData)
        writer.endObject()
    }
}
