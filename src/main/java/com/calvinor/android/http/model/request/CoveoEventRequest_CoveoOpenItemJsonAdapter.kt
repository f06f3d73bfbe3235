/*
 * Converts a CoveoEventRequest.CoveoOpenItem to and from a JSON object with the keys queryText,
 * pageNumber, context and customData. The constructor looks up one Moshi adapter per property
 * type, and fromJson and toJson pass each value to those adapters. Reading accepts the keys in any
 * order and ignores unknown ones. Writing emits the four keys in a fixed order. Only queryText may
 * be null or absent; the other three must be present and non-null.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiCoveoEventContext
import com.calvinor.android.http.model.ApiCustomDataOpenItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class CoveoEventRequest_CoveoOpenItemJsonAdapter(moshi: Moshi) : JsonAdapter<CoveoEventRequest.CoveoOpenItem>() {
    /**
     * selectName returns a name's position in this list, and the when branches in fromJson match
     * on that position. Reordering the names without reordering the branches would store values in
     * the wrong properties.
     */
    private val options = JsonReader.Options.of("queryText", "pageNumber", "context", "customData")

    /**
     * Each adapter is resolved once, when this class is constructed, so a type with no adapter
     * makes construction fail rather than the first parse. The trailing name identifies the
     * property in Moshi's lookup error.
     */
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

    private val apiCustomDataOpenItemAdapter: JsonAdapter<ApiCustomDataOpenItem> =
        moshi
            .adapter(
                ApiCustomDataOpenItem::class.java,
                emptySet(), "customData",
            )

    override fun toString(): String =
        buildString(53) {
            append("GeneratedJsonAdapter(").append("CoveoEventRequest.CoveoOpenItem").append(')')
        }

    override fun fromJson(reader: JsonReader): CoveoEventRequest.CoveoOpenItem {
        var queryText: String? = null
        var pageNumber: Int? = null
        var context: ApiCoveoEventContext? = null
        var customData: ApiCustomDataOpenItem? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value.
                -1 -> {
                    // On -1 selectName has not consumed the name, so the name must be skipped
                    // before its value.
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
                        apiCustomDataOpenItemAdapter
                            .fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                            "customData",
                            "customData",
                            reader,
                        )
            }
        }
        reader.endObject()
        // A required local that is still null here was never read. The errors are checked in
        // argument order, so missingProperty names the first absent key among pageNumber, context
        // and customData.
        return CoveoEventRequest.CoveoOpenItem(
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
        value_: CoveoEventRequest.CoveoOpenItem?,
    ) {
        // Writing null needs the nullSafe wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // The name is written even when queryText is null. Whether that pair reaches the output
        // depends on the writer's serializeNulls setting.
        writer.name("queryText")
        nullableStringAdapter.toJson(writer, value_.queryText)
        writer.name("pageNumber")
        intAdapter.toJson(writer, value_.pageNumber)
        writer.name("context")
        apiCoveoEventContextAdapter.toJson(writer, value_.context)
        writer.name("customData")
        apiCustomDataOpenItemAdapter.toJson(writer, value_.customData)
        writer.endObject()
    }
}
