/*
 * Converts ApiPeerToPeerUserItem to and from a JSON object with the keys "user" and
 * "canOtpBeCreated", handing each value to an adapter taken from the Moshi instance. While
 * reading, fromJson records in a bit mask which keys it saw. If both appeared it calls the primary
 * constructor; otherwise it calls the Kotlin default-argument constructor through reflection and
 * caches it. toJson always writes both keys in the same order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] implementation for [ApiPeerToPeerUserItem].
 */
class ApiPeerToPeerUserItemJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPeerToPeerUserItem>() {
    /**
     * selectName returns an index into this list, so the cases in fromJson depend on this order: 0
     * is "user" and 1 is "canOtpBeCreated".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user", "canOtpBeCreated")

    private val nullableApiUserProfileAdapter: JsonAdapter<ApiUserProfile?> =
        moshi.adapter(ApiUserProfile::class.java, emptySet(), "user")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "canCreateOtp")

    /**
     * Volatile so a constructor looked up on one thread is seen by others; a race only repeats the
     * same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiPeerToPeerUserItem>? = null

    override fun fromJson(reader: JsonReader): ApiPeerToPeerUserItem {
        var user: ApiUserProfile? = null
        var canOtpBeCreated: Boolean? = null
        // Starts with every bit set, and each known key clears its bit, so a bit still set means
        // that property is missing and takes its declared default. A repeated key keeps its last
        // value.
        var mask_user = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    user = nullableApiUserProfileAdapter.fromJson(reader)
                    // An explicit JSON null also clears the bit, so null is passed rather than the
                    // default.
                    mask_user = mask_user and (1.inv())
                }
                1 -> {
                    canOtpBeCreated = nullableBooleanAdapter.fromJson(reader)
                    mask_user = mask_user and (2.inv())
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 and 1 cleared is -4, so both keys were present and no defaults are
        // needed.
        if (mask_user == -4) {
            return ApiPeerToPeerUserItem(user,
                                         canOtpBeCreated)
        } else {
            // For example, if only "user" is present the mask ends at -2; bit 1 is still set, so
            // the synthetic constructor uses the default for canOtpBeCreated.
            val localConstructor: Constructor<ApiPeerToPeerUserItem> = this.constructorRef ?:
                    ApiPeerToPeerUserItem::class.java.getDeclaredConstructor(ApiUserProfile::class.java,
                                                                         Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                                                                         JsonErrors.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            return localConstructor.newInstance(user,
                                                canOtpBeCreated,
                                                mask_user,
                                                /*DefaultConstructorMarker*/null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiPeerToPeerUserItem?) {
        if (value_ == null) {
            // Null is rejected, so callers that write a nullable item must wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        nullableApiUserProfileAdapter.toJson(writer, value_.user)
        writer.name("canOtpBeCreated")
        nullableBooleanAdapter.toJson(writer, value_.canOtpBeCreated)
        writer.endObject()
    }

    /**
     * 43 is the exact length of the result: 21 characters of prefix, 21 of class name and 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ApiPeerToPeerUserItem").append(')')
    }
}
