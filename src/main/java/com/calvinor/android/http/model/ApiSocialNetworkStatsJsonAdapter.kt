/*
 * Turns a social network's stats JSON object into ApiSocialNetworkStats and back, reading key by
 * key through one shared boolean adapter. "reaction" feeds hasReaction and "comment" feeds
 * hasComment, so an object with neither key, or with only unknown keys, gives both flags as null.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Reads and writes a social network's stats capability without reflection; an absent flag is null, its default. */
class ApiSocialNetworkStatsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiSocialNetworkStats>() {

    private val options: JsonReader.Options = JsonReader.Options.of("reaction", "comment")

    /**
     * The boxed Boolean type lets a JSON null read as null rather than fail, as a primitive
     * boolean would.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasReaction")

    override fun fromJson(reader: JsonReader): ApiSocialNetworkStats {
        var hasReaction: Boolean? = null
        var hasComment: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 without consuming the name;
            // e.g. {"reaction":true,"x":1} gives 0 then -1 and ends as (true, null).
            when (reader.selectName(options)) {
                0 -> hasReaction = nullableBooleanAdapter.fromJson(reader)
                1 -> hasComment = nullableBooleanAdapter.fromJson(reader)
                else -> {
                    // The unmatched name has to be skipped before its value, since selectName left
                    // it unread.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiSocialNetworkStats(hasReaction, hasComment)
    }

    override fun toJson(writer: JsonWriter, value_: ApiSocialNetworkStats?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in a fixed order; a null flag still goes through the adapter, so
        // whether its key appears depends on the writer's serializeNulls setting.
        writer.name("reaction")
        nullableBooleanAdapter.toJson(writer, value_.hasReaction)
        writer.name("comment")
        nullableBooleanAdapter.toJson(writer, value_.hasComment)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiSocialNetworkStats)"
}
