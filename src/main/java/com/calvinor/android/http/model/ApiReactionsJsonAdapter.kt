/*
 * Converts ApiReactions to and from JSON with Moshi, delegating the total and details values to
 * adapters built once in the constructor. While reading, it records in a bitmask which keys
 * appeared. It then builds the object through the plain constructor, or through a reflected
 * defaults constructor when a key was absent; that constructor is cached across calls.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class ApiReactionsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiReactions>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("total", "details")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "total")

    private val nullableListOfApiReactionAdapter: JsonAdapter<List<ApiReaction>?> =
        moshi.adapter<List<ApiReaction>?>(
            Types.newParameterizedType(
                List::class.java,
                ApiReaction::class.java,
            ),
            emptySet(),
            "details",
        )

    @Volatile
    private var constructorRef: Constructor<ApiReactions>? = null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): ApiReactions {
        // Every bit starts set; bit 0 is cleared when total appears and bit 1 when details
        // appears, even if the value is JSON null.
        var mask0 = -1
        var total: Int? = null
        var details: List<ApiReaction>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    total = nullableIntAdapter.fromJson(reader)
                    mask0 = (mask0 and 0xFFFFFFFE.toInt())
                }
                1 -> {
                    details = nullableListOfApiReactionAdapter.fromJson(reader)
                    mask0 = (mask0 and 0xFFFFFFFD.toInt())
                }
            }
        }
        reader.endObject()

        // All optional properties were present, so the primary constructor can be used directly
        if (mask0 == -4) {
            // Reached only when both keys appeared: -1 with bits 0 and 1 cleared is -4.
            return ApiReactions(total, details)
        } else {
            // With only total present the mask is -2, so the set bit 1 tells the defaults
            // constructor to use the default for details. The lookup is stored in the volatile
            // constructorRef after first use.
            val localConstructor = constructorRef ?: ApiReactions::class.java
                .getDeclaredConstructor(
                    Int::class.javaObjectType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrors.DEFAULT_CONSTRUCTOR_MARKER,
                )
                .also { constructorRef = it }
            return localConstructor.newInstance(total, details, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiReactions?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("total")
        nullableIntAdapter.toJson(writer, value_.total)
        writer.name("details")
        nullableListOfApiReactionAdapter.toJson(writer, value_.details)
        writer.endObject()
    }

    override fun toString(): String {
        // 34 is the exact length of GeneratedJsonAdapter(ApiReactions): 21 + 12 + 1 characters.
        return buildString(capacity = 34) {
            append("GeneratedJsonAdapter(").append("ApiReactions").append(')')
        }
    }
}
