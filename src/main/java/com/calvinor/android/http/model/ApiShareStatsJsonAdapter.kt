/*
 * Reads and writes ApiShareStats as a JSON object with three required integer properties, all
 * handled by one shared Int adapter. fromJson fills nullable locals while scanning keys, so it can
 * tell an absent key from a present one. It checks each value for null as soon as it is read.
 * After the object closes, it rejects any key that never appeared.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ApiShareStatsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiShareStats>() {
    private val options: JsonReader.Options = JsonReader.Options.of("likeCount", "commentCount", "sharerCount")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "likeCount")

    override fun fromJson(reader: JsonReader): ApiShareStats {
        // Null marks a key not seen yet; the checks after endObject turn that into a
        // missing-property error.
        var likeCount: Int? = null
        var commentCount: Int? = null
        var sharerCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value, and a null result is rejected
                // because every count is required.
                0 -> {
                    likeCount = intAdapter.fromJson(reader)
                    if (likeCount == null) {
                        throw unexpectedNull("likeCount", "likeCount", reader)
                    }
                }
                1 -> {
                    commentCount = intAdapter.fromJson(reader)
                    if (commentCount == null) {
                        throw unexpectedNull("commentCount", "commentCount", reader)
                    }
                }
                2 -> {
                    sharerCount = intAdapter.fromJson(reader)
                    if (sharerCount == null) {
                        throw unexpectedNull("sharerCount", "sharerCount", reader)
                    }
                }
            }
        }
        reader.endObject()
        // The checks run in declaration order, so with several keys absent the error names the
        // first of them, e.g. likeCount.
        if (likeCount == null) {
            throw missingProperty("likeCount", "likeCount", reader)
        }
        if (commentCount == null) {
            throw missingProperty("commentCount", "commentCount", reader)
        }
        if (sharerCount == null) {
            throw missingProperty("sharerCount", "sharerCount", reader)
        }
        // toInt unboxes the Int? locals, which the checks above have proved non-null.
        return ApiShareStats(
                likeCount.toInt(),
                commentCount.toInt(),
                sharerCount.toInt()
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiShareStats?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("likeCount")
        intAdapter.toJson(writer, value_.likeCount)
        writer.name("commentCount")
        intAdapter.toJson(writer, value_.commentCount)
        writer.name("sharerCount")
        intAdapter.toJson(writer, value_.sharerCount)
        writer.endObject()
    }

    /**
     * Capacity 35 equals the result's length: 21 + 13 + 1 characters.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ApiShareStats").append(')')
    }
}
