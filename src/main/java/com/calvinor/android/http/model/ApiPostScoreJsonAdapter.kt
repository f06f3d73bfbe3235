/*
 * Reads and writes ApiPostScore as a JSON object with the keys total, votesDown and votesUp.
 * Reading fills three nullable locals while keys arrive in any order, then builds the score only
 * if all three were seen; writing emits the keys in fixed order through one shared Int adapter.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

class ApiPostScoreJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPostScore>() {

    /**
     * The key order here fixes the indexes that selectName returns below: 0 is total, 1 is
     * votesDown, 2 is votesUp.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("total", "votesDown", "votesUp")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "total")

    override fun fromJson(reader: JsonReader): ApiPostScore {
        var total: Int? = null
        var votesDown: Int? = null
        var votesUp: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and an explicit JSON null throws rather
            // than leaving the local empty; for example
            // {"total":5,"votesDown":1,"votesUp":6,"extra":true} reads the three counts and skips
            // extra.
            when (reader.selectName(options)) {
                0 -> total = intAdapter.fromJson(reader)
                    ?: throw JsonErrors.unexpectedNull("total", "total", reader)
                1 -> votesDown =
                    intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("votesDown", "votesDown", reader)
                2 -> votesUp =
                    intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("votesUp", "votesUp", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object leaves its local null, so that case fails here with
        // missingProperty.
        return ApiPostScore(
            total = total ?: throw JsonErrors.missingProperty("total", "total", reader),
            votesDown = votesDown ?: throw JsonErrors.missingProperty("votesDown", "votesDown", reader),
            votesUp = votesUp ?: throw JsonErrors.missingProperty("votesUp", "votesUp", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiPostScore?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("votesDown")
        intAdapter.toJson(writer, value_.votesDown)
        writer.name("votesUp")
        intAdapter.toJson(writer, value_.votesUp)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"ApiPostScore"})"
}
