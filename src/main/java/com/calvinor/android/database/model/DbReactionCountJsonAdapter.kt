/*
 * Converts DbReactionCount to and from a JSON object whose type and count keys are both required.
 * fromJson reads the keys in any order into nullable locals, skips unknown keys, and builds the
 * value only after endObject. A key that is null or absent throws a JsonDataException that names
 * it. toJson writes type and then count.
 */
package com.calvinor.android.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [DbReactionCount].
 */
internal class DbReactionCountJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DbReactionCount>() {

    /**
     * The position of each name here is the branch number that selectName returns in fromJson, so
     * reordering the names means renumbering the when cases.
     */
    private val options = JsonReader.Options.of("type", "count")

    /**
     * The last argument only names the property in Moshi's error messages.
     */
    private val dbReactionTypeAdapter: JsonAdapter<DbReactionType> =
        moshi.adapter<DbReactionType>(DbReactionType::class.java, emptySet(), "type")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.java, emptySet(), "count")

    @Suppress("ComplexMethod")
    override fun fromJson(reader: JsonReader): DbReactionCount {
        var type: DbReactionType? = null
        var count: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later value overwrites the earlier one. An explicit
                // JSON null fails at once instead of falling through to the missing-property
                // check.
                0 -> type = dbReactionTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> count = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("count", "count", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"type":"JOY","count":3,"x":1} skips x and yields JOY with 3, while {"count":3}
        // fails here because type is missing.
        return DbReactionCount(
            type
                ?: throw Util.missingProperty("type", "type", reader),
            count
                ?: throw Util.missingProperty("count", "count", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: DbReactionCount?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        dbReactionTypeAdapter.toJson(writer, value_.type)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DbReactionCount)"
}
