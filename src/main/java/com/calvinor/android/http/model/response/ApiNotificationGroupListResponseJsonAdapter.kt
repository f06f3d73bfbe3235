/*
 * Converts ApiNotificationGroupListResponse to and from JSON. fromJson matches the five keys
 * through options, reads each value with one of three delegate adapters and clears one bit per key
 * seen. If every key is present it calls the constructor directly; otherwise a cached reflective
 * default-argument constructor fills the missing properties with null. toJson writes all five keys
 * in option order, using "more" for hasMore.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiNotificationGroup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class ApiNotificationGroupListResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiNotificationGroupListResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "callId",
        "cursor",
        "more",
        "items",
        "unreadNotificationsCount"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "callId")

    /**
     * javaObjectType selects java.lang.Boolean, so this adapter can return null for the nullable
     * hasMore.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasMore")

    private val nullableListOfApiNotificationGroupAdapter: JsonAdapter<List<ApiNotificationGroup>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiNotificationGroup::class.java), emptySet(), "items")

    @Volatile
    private var constructorRef: Constructor<ApiNotificationGroupListResponse>? = null

    override fun fromJson(reader: JsonReader): ApiNotificationGroupListResponse {
        var callId: String? = null
        var cursor: String? = null
        var hasMore: Boolean? = null
        var items: List<ApiNotificationGroup>? = null
        var unreadNotificationsCount: String? = null
        // Bit i stands for constructor parameter i (callId 1, cursor 2, hasMore 4, items 8,
        // unreadNotificationsCount 16), and the options order matches. A new property therefore
        // needs its key, its bit and its constructor position kept in step.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    callId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    cursor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    hasMore = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    items = nullableListOfApiNotificationGroupAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    unreadNotificationsCount = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 has the low five bits cleared, meaning every key appeared. Example: a body
        // with only items and more clears bits 8 and 4, giving mask0 = 0xfffffff3, so the default
        // constructor sets callId, cursor and unreadNotificationsCount to null.
        if (mask0 == 0xffffffe0.toInt()) {
            return ApiNotificationGroupListResponse(
                callId, cursor,
                hasMore, items, unreadNotificationsCount
            )
        } else {
            // Boolean::class.javaObjectType and Int::class.javaPrimitiveType must match the
            // synthetic constructor's parameter types. The constructor found is kept in the
            // @Volatile constructorRef for later calls.
            val localConstructor: Constructor<ApiNotificationGroupListResponse> = this.constructorRef ?: ApiNotificationGroupListResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java, Boolean::class.javaObjectType, List::class.java, String::class.java, Int::class.javaPrimitiveType, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                callId,
                cursor,
                hasMore,
                items,
                unreadNotificationsCount,
                mask0, null
            )
        }
    }

    /**
     * A null value throws; wrap the adapter with nullSafe() to accept nullable input.
     */
    override fun toJson(writer: JsonWriter, value_: ApiNotificationGroupListResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, value_.callId)
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value_.cursor)
        writer.name("more")
        nullableBooleanAdapter.toJson(writer, value_.hasMore)
        writer.name("items")
        nullableListOfApiNotificationGroupAdapter.toJson(writer, value_.items)
        writer.name("unreadNotificationsCount")
        nullableStringAdapter.toJson(writer, value_.unreadNotificationsCount)
        writer.endObject()
    }

    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("ApiNotificationGroupListResponse")
        append(')')
    }
}
