/*
 * Converts ApiNotificationCountResponse to and from JSON; all four properties are optional and
 * default to null. fromJson records in a bit mask which keys appeared. If all four did, it calls
 * the constructor directly; otherwise it calls the Kotlin default-argument constructor, found by
 * reflection and cached in constructorRef. toJson writes all four keys, reading the two count
 * fields through their public getters.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class ApiNotificationCountResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiNotificationCountResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "callId",
        "notificationIds",
        "unreadNotificationCount",
        "unreadNotificationsCount"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "callId")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "notificationIds")

    @Volatile
    private var constructorRef: Constructor<ApiNotificationCountResponse>? = null

    override fun fromJson(reader: JsonReader): ApiNotificationCountResponse {
        var callId: String? = null
        var notificationIds: List<String>? = null
        var unreadNotificationCount: String? = null
        var unreadNotificationsCount: String? = null
        // Starts with every bit set, and each key seen clears the bit for its constructor
        // parameter position (callId 1, notificationIds 2, unreadNotificationCount 4,
        // unreadNotificationsCount 8). A bit still set later tells the constructor to use that
        // parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that is present with a JSON null still clears its bit, so null is passed
            // explicitly rather than as a default.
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
                    notificationIds = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    unreadNotificationCount = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    unreadNotificationsCount = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means the low four bits are all cleared, that is, every key was present.
        // Example: a body with only callId and notificationIds leaves mask0 = 0xfffffffc, so the
        // else branch runs and both counts take their defaults.
        if (mask0 == 0xfffffff0.toInt()) {
            return ApiNotificationCountResponse(
                callId, notificationIds,
                unreadNotificationCount, unreadNotificationsCount
            )
        } else {
            // The synthetic constructor takes an extra Int mask and a DefaultConstructorMarker,
            // and the parameter types must match its declared order exactly or the lookup throws.
            // It is found on first use and stored; @Volatile makes the stored reference visible to
            // other threads.
            val localConstructor: Constructor<ApiNotificationCountResponse> = this.constructorRef ?: ApiNotificationCountResponse::class.java.getDeclaredConstructor(String::class.java, List::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing marker argument is passed as null.
            return localConstructor.newInstance(
                callId,
                notificationIds,
                unreadNotificationCount,
                unreadNotificationsCount,
                mask0, null
            )
        }
    }

    /**
     * A null value throws; wrap the adapter with nullSafe() to allow null.
     */
    override fun toJson(writer: JsonWriter, value_: ApiNotificationCountResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, value_.callId)
        writer.name("notificationIds")
        nullableListOfStringAdapter.toJson(writer, value_.notificationIds)
        writer.name("unreadNotificationCount")
        nullableStringAdapter.toJson(writer, value_.unreadNotificationCount)
        writer.name("unreadNotificationsCount")
        nullableStringAdapter.toJson(writer, value_.unreadNotificationsCount)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("ApiNotificationCountResponse")
        append(')')
    }
}
