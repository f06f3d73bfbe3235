/*
 * Converts ApiUserListResponse to and from JSON with the keys callId, cursor, more and items.
 * fromJson records in a bit mask which keys it saw. When all four appear, it calls the primary
 * constructor. Otherwise it calls the Kotlin default-arguments constructor through reflection, so
 * the unseen properties get their declared defaults, and it caches that constructor in
 * constructorRef.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiUser
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class ApiUserListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiUserListResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "callId",
        "cursor",
        "more",
        "items"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "callId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasMore")

    private val nullableListOfApiUserAdapter: JsonAdapter<List<ApiUser>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiUser::class.java),
            emptySet(), "userList")

    /**
     * This field is volatile so that a constructor cached by one thread is visible to other
     * threads. Two threads making the first lookup at the same time may both fetch it, and either
     * write leaves a usable constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ApiUserListResponse>? = null

    override fun fromJson(reader: JsonReader): ApiUserListResponse {
        var callId: String? = null
        var cursor: String? = null
        var hasMore: Boolean? = null
        var userList: List<ApiUser>? = null
        // The mask starts with all bits set. Bit 0 (callId), bit 1 (cursor), bit 2 (more) and bit
        // 3 (items) are each cleared when their key is read, even if the value is JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    callId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    cursor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    hasMore = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    userList = nullableListOfApiUserAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means bits 0 to 3 are all cleared, so every key was seen. For example, JSON
        // with only items gives 0xfffffff7: bits 0 to 2 are still set, so the else branch runs.
        return if (mask0 == 0xfffffff0.toInt()) {
            ApiUserListResponse(
                callId,
                cursor,
                hasMore,
                userList
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localCtor = this.constructorRef
            // Kotlin's default-arguments constructor takes the four properties, then an int mask
            // whose set bits select the declared default, then a marker parameter.
            val constructor: Constructor<ApiUserListResponse> = localCtor ?: ApiUserListResponse::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                List::class.java,
                Int::class.javaPrimitiveType,
                JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter, and each set bit in mask0 makes the
            // constructor ignore the matching argument and use its default.
            constructor.newInstance(callId, cursor, hasMore, userList, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiUserListResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, value.callId)
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value.cursor)
        writer.name("more")
        nullableBooleanAdapter.toJson(writer, value.hasMore)
        writer.name("items")
        nullableListOfApiUserAdapter.toJson(writer, value.userList)
        writer.endObject()
    }

    /**
     * 41 is 21 for the prefix plus 19 for the class name plus 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ApiUserListResponse").append(')')
    }
}
