/*
 * Reads and writes ApiPostListResponse as a JSON object with the keys callId, cursor, more and
 * items, passing each value to an adapter taken from the Moshi instance at construction. fromJson
 * gathers the values into locals and records in a bit mask which keys appeared. If all four
 * appeared, it calls the primary constructor. Otherwise it calls the Kotlin defaults constructor,
 * cached in constructorRef, so absent properties take their declared defaults. toJson writes the
 * four keys in a fixed order.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiPost
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class ApiPostListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPostListResponse>() {
    /**
     * The option indices 0 to 3 must line up with the branches in fromJson. The JSON key more
     * feeds the hasMore property.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("callId", "cursor", "more", "items")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "callId"
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(), "hasMore"
    )

    private val
            nullableListOfApiPostAdapter: JsonAdapter<List<ApiPost>?> =
            moshi.adapter<List<ApiPost>?>(
                Types.newParameterizedType(
                    List::class.java,
                    ApiPost::class.java
                ),
                emptySet(), "items"
            )

    // Resolved lazily, only needed when some fields were absent from the JSON.
    @Volatile
    private var constructorRef: Constructor<ApiPostListResponse>? = null

    override fun fromJson(reader: JsonReader): ApiPostListResponse? {
        var localCallId: String? = null
        var localCursor: String? = null
        var localMore: Boolean? = null
        var localItems: List<ApiPost>? = null
        // The mask starts with every bit set. Bits 0 to 3 (callId, cursor, more, items) are
        // cleared as their keys are read, so a bit still set means that key was absent. An
        // explicit JSON null still clears its bit and yields null instead of the default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returned -1 for an unknown key, so both the name and its whole
                    // value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    localCallId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    localCursor = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {localMore = nullableBooleanAdapter.fromJson(reader)
                mask = mask and 4.inv()}

                3 -> { localItems = nullableListOfApiPostAdapter.fromJson(reader)
                mask = mask and 8.inv()}
            }
        }
        reader.endObject()
        // This holds only when all four low bits were cleared. For {"callId":"a","items":[]} the
        // mask ends as 0xfffffff6, bits 1 and 2 stay set, and cursor and more go through the
        // defaults constructor.
        if (mask == 0xfffffff0.toInt()) {
            return ApiPostListResponse(localCallId, localCursor, localMore, localItems)
        }
        val localConstructor: Constructor<ApiPostListResponse> = this.constructorRef
            ?: ApiPostListResponse::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Boolean::class.javaObjectType,
                java.util.List::class.java, Int::class.javaPrimitiveType, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The Int argument is the mask, and the trailing null fills the marker parameter that sets
        // the defaults constructor apart from the primary one.
        return localConstructor.newInstance(localCallId, localCursor, localMore, localItems, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ApiPostListResponse?) {
        if (value == null) { throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, value.callId)

        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value.cursor)

        writer.name("more")
        nullableBooleanAdapter.toJson(writer, value.hasMore)

        writer.name("items")
        nullableListOfApiPostAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 41 is the exact length of the result: 21 characters for the prefix, 19 for
        // the class name and 1 for the closing parenthesis.
        return java.lang.StringBuilder(41).append("GeneratedJsonAdapter(")
            .append("ApiPostListResponse").append(')')
            .toString()
    }
}
