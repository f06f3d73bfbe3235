/*
 * Converts DbReactionCounts to and from a JSON object with the required keys details and total.
 * fromJson matches keys by position in options, skips unknown keys and checks for absent keys
 * after endObject. It hands the details array to a list adapter, which decodes each element with
 * the DbReactionCount adapter. toJson writes details and then total.
 */
package com.calvinor.android.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [DbReactionCounts].
 */
internal class DbReactionCountsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DbReactionCounts>() {

    /**
     * Names are matched by index, so 0 is details and 1 is total, and this order must stay in step
     * with the when branches.
     */
    private val options = JsonReader.Options.of("details", "total")

    /**
     * Types.newParameterizedType builds the List<DbReactionCount> type, so Moshi supplies a
     * collection adapter instead of the adapter for a single element.
     */
    private val listOfDbReactionCountAdapter: JsonAdapter<List<DbReactionCount>> =
        moshi.adapter<List<DbReactionCount>>(Types.newParameterizedType(List::class.java, DbReactionCount::class.java), emptySet(), "details")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.java, emptySet(), "total")

    @Suppress("ComplexMethod")
    override fun fromJson(reader: JsonReader): DbReactionCounts {
        var details: List<DbReactionCount>? = null
        var total: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails here, while an empty array gives an empty list.
                0 -> details = listOfDbReactionCountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("details", "details", reader)
                1 -> total =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"details":[],"total":0} yields an empty list and 0. {"details":[]} throws
        // missingProperty for total, and "total":null had already thrown unexpectedNull.
        return DbReactionCounts(
            details =
            details ?: throw Util.missingProperty("details", "details", reader),
            total =
            total ?: throw Util.missingProperty("total", "total", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: DbReactionCounts?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("details")
        listOfDbReactionCountAdapter.toJson(writer, value_.details)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DbReactionCounts)"
}
