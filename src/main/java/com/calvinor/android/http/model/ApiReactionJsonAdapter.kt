/*
 * Reads and writes ApiReaction as JSON with Moshi. An int mask records which of count and type
 * were present, so absent ones take their constructor defaults.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors

class ApiReactionJsonAdapter(moshi: Moshi) : JsonAdapter<ApiReaction>() {

    /**
     * selectName returns 0 for count and 1 for type, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("count", "type")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "count",
    )

    private val nullableApiReactionTypeAdapter: JsonAdapter<ApiReactionType?> =
        moshi.adapter(
            ApiReactionType::class.java,
            emptySet(),
            "type",
        )

    /**
     * Keeps the reflective constructor after first use, so getDeclaredConstructor usually runs
     * only once.
     */
    @Volatile
    private var constructorRef: Constructor<ApiReaction>? = null

    override fun fromJson(reader: JsonReader): ApiReaction {
        var label1: Int
        var count: Int? = null
        var type: ApiReactionType? = null
        // All bits start set; reading count clears bit 0 and reading type clears bit 1, even when
        // the value is JSON null.
        var mask1 = -1
        reader.beginObject()
        do {
            label1 = mask1
            label1 = if (!reader.hasNext()) {
                break
            } else {
                label1
            }
            var label2: Int
            label2 = when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    label1
                }
                0 -> {
                    count = nullableIntAdapter.fromJson(reader)
                    label1 and 0x1.inv()
                }
                1 -> {
                    type = nullableApiReactionTypeAdapter.fromJson(reader)
                    label1 and 0x2.inv()
                }
                else -> label1
            }
            mask1 = label2
        } while (true)
        reader.endObject()
        // -4 means both bits were cleared, so both keys appeared. With only count present, the
        // mask is -1 & ~1 = -3 and the reflective path runs.
        if (label1 == -4) {
            return ApiReaction(count, type)
        }
        val localConstructor = constructorRef
            ?: ApiReaction::class.java.getDeclaredConstructor(
                Int::class.javaObjectType, ApiReactionType::class.java,
                Int::class.javaPrimitiveType, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
            )
            .also { constructorRef = it }
        // Bit 1 is still set in -3, so type takes its default of null; the trailing null fills the
        // marker parameter.
        return localConstructor.newInstance(count, type, label1, null)
    }

    override fun toJson(writer: JsonWriter, value_: ApiReaction?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("count")
        nullableIntAdapter.toJson(writer, value_.count)
        writer.name("type")
        nullableApiReactionTypeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String {
        // 33 is the exact length of the result text.
        return buildString(33) {
            append("GeneratedJsonAdapter(")
            append("ApiReaction")
            append(')')
        }
    }
}
