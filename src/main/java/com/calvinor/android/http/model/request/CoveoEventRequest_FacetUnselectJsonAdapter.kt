/*
 * Converts a CoveoEventRequest.FacetUnselect to and from a JSON object with queryText, pageNumber,
 * context and customData. Its layout and rules match the FacetSelect adapter, including the use of
 * ApiCustomDataFacet for customData. The adapters for the property types are fixed at
 * construction. fromJson fills nullable locals while it scans the keys in any order, then builds
 * the value. toJson writes the keys in a fixed order.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiCoveoEventContext
import com.calvinor.android.http.model.ApiCustomDataFacet
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class CoveoEventRequest_FacetUnselectJsonAdapter(moshi: Moshi) : JsonAdapter<CoveoEventRequest.FacetUnselect>() {
    /**
     * The position of each name is the branch number used by fromJson. Adding a key means adding
     * it here and adding a matching branch.
     */
    private val options = JsonReader.Options.of("queryText", "pageNumber", "context", "customData")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi
            .adapter(
                String::class.java,
                emptySet(), "queryText",
            )

    /**
     * Int::class.javaPrimitiveType is the primitive int class, so the !! cannot fail. Like the
     * other adapters, this one is looked up once per instance.
     */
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

    private val apiCustomDataFacetAdapter: JsonAdapter<ApiCustomDataFacet> =
        moshi
            .adapter(
                ApiCustomDataFacet::class.java,
                emptySet(), "customData",
            )

    override fun toString(): String =
        buildString(53) {
            append("GeneratedJsonAdapter(").append("CoveoEventRequest.FacetUnselect").append(')')
        }

    override fun fromJson(reader: JsonReader): CoveoEventRequest.FacetUnselect {
        var queryText: String? = null
        var pageNumber: Int? = null
        var context: ApiCoveoEventContext? = null
        var customData: ApiCustomDataFacet? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value.
                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value must be skipped. Otherwise the loop would stall on the same name.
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
        // Each required local still null here means that key never appeared. missingProperty is
        // thrown for pageNumber first, then context, then customData.
        return CoveoEventRequest.FacetUnselect(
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
        unselect: CoveoEventRequest.FacetUnselect?,
    ) {
        // Null input is refused rather than written as JSON null. Wrapping with nullSafe is the
        // way to allow null.
        if (unselect == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("queryText")
        // The queryText name is always emitted. With serializeNulls off, the writer drops a null
        // queryText together with its name.
        nullableStringAdapter.toJson(writer, unselect.queryText)
        writer.name("pageNumber")
        intAdapter.toJson(writer, unselect.pageNumber)
        writer.name("context")
        apiCoveoEventContextAdapter.toJson(writer, unselect.context)
        writer.name("customData")
        apiCustomDataFacetAdapter.toJson(writer, unselect.customData)
        writer.endObject()
    }
}
