/*
 * Serializes ApiPeerToPeerUserRole to and from JSON, where the two access flags use the names
 * "canGiveQrLoginAccess" and "canReceiveQrLoginAccess" rather than the property names. One Boolean
 * adapter from Moshi serves both flags. fromJson builds a bit mask of the keys it saw and uses it
 * to pick between the primary constructor and the cached default-argument constructor. toJson
 * writes both flags in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] implementation for [ApiPeerToPeerUserRole].
 */
class ApiPeerToPeerUserRoleJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPeerToPeerUserRole>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("canGiveQrLoginAccess", "canReceiveQrLoginAccess")

    /**
     * Both properties are Boolean?, so one adapter instance reads and writes both of them.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "canGiveLoginAccess")

    /**
     * Holds the synthetic constructor after the first partial object, so getDeclaredConstructor is
     * not repeated on every parse.
     */
    @Volatile
    private var constructorRef: Constructor<ApiPeerToPeerUserRole>? = null

    override fun fromJson(reader: JsonReader): ApiPeerToPeerUserRole {
        var canGiveLoginAccess: Boolean? = null
        var canReceiveLoginAccess: Boolean? = null
        // Clearing bit 0 marks canGiveLoginAccess as read and clearing bit 1 marks
        // canReceiveLoginAccess as read.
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
                    canGiveLoginAccess = nullableBooleanAdapter.fromJson(reader)
                    mask_user = mask_user and (1.inv())
                }
                1 -> {
                    canReceiveLoginAccess = nullableBooleanAdapter.fromJson(reader)
                    mask_user = mask_user and (2.inv())
                }
            }
        }
        reader.endObject()
        // Reaching -4 requires both bits cleared, meaning both flags were present, even if their
        // values were null.
        if (mask_user == -4) {
            return ApiPeerToPeerUserRole(canGiveLoginAccess,
                                         canReceiveLoginAccess)
        } else {
            // For example, JSON holding only "canReceiveQrLoginAccess" gives -1 and not 2, which
            // is -3; bit 0 stays set, so canGiveLoginAccess gets its null default.
            val localConstructor: Constructor<ApiPeerToPeerUserRole> = this.constructorRef ?:
                    ApiPeerToPeerUserRole::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                                                                         Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                                                                         JsonErrors.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            // The trailing null fills the marker parameter that the Kotlin default-argument
            // constructor requires.
            return localConstructor.newInstance(canGiveLoginAccess,
                                               canReceiveLoginAccess,
                                                mask_user,
                                             /*DefaultConstructorMarker*/null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiPeerToPeerUserRole?) {
        if (value_ == null) {
            // A null role cannot be written directly; callers must use nullSafe() for optional
            // values.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("canGiveQrLoginAccess")
        nullableBooleanAdapter.toJson(writer, value_.canGiveLoginAccess)
        writer.name("canReceiveQrLoginAccess")
        nullableBooleanAdapter.toJson(writer, value_.canReceiveLoginAccess)
        writer.endObject()
    }

    /**
     * 43 matches the result length: a 21-character prefix, the 21-character class name and a
     * closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ApiPeerToPeerUserRole").append(')')
    }
}
