/*
 * Converts a CoveoEventRequest.ResultsSort to and from a JSON object with the keys queryText,
 * pageNumber and context. The handling is the same as in the NextPage adapter. The constructor
 * resolves one adapter per property type. fromJson fills nullable locals from keys in any order
 * and skips unknown ones. It then rejects absent required keys. toJson writes the three keys in a
 * fixed order.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiCoveoEventContext
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class CoveoEventRequest_ResultsSortJsonAdapter(moshi: Moshi) : JsonAdapter<CoveoEventRequest.ResultsSort>() {
    /**
     * Each name's position selects the matching branch in fromJson. Keep this list and the
     * branches in step.
     */
    private val options = JsonReader.Options.of("queryText", "pageNumber", "context")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi
            .adapter(
                String::class.java,
                emptySet(), "queryText",
            )

    /**
     * Int::class.javaPrimitiveType gives the primitive int class, so !! always succeeds here.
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

    override fun toString(): String =
        buildString(51) {
            append("GeneratedJsonAdapter(").append("CoveoEventRequest.ResultsSort").append(')')
        }

    override fun fromJson(reader: JsonReader): CoveoEventRequest.ResultsSort {
        var queryText: String? = null
        var pageNumber: Int? = null
        var context: ApiCoveoEventContext? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value.
                -1 -> {
                    // On -1 the name is not consumed, so the name and its value are skipped in
                    // turn.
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
                            "context", "context",
                            reader,
                        )
            }
        }
        reader.endObject()
        // Null checks run in argument order, so if both required keys are missing, pageNumber is
        // the one reported.
        return CoveoEventRequest.ResultsSort(
            queryText = queryText,
            pageNumber = pageNumber
                ?: throw JsonErrors.missingProperty("pageNumber", "pageNumber", reader),
            context = context
                ?: throw JsonErrors.missingProperty("context", "context", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        sort: CoveoEventRequest.ResultsSort?,
    ) {
        // Refuses null input; the nullSafe wrapper named in the message lets null be written.
        if (sort == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // queryText is always named. Whether a null value survives depends on the writer's
        // serializeNulls setting.
        writer.name("queryText")
        nullableStringAdapter.toJson(writer, sort.queryText)
        writer.name("pageNumber")
        intAdapter.toJson(writer, sort.pageNumber)
        writer.name("context")
        apiCoveoEventContextAdapter.toJson(writer, sort.context)
        writer.endObject()
    }
}
