/*
 * Reads and writes ApiPeerToPeerUserOtp as a JSON object with "otpId" and "expiresAt". The string
 * and Timestamp values are converted by adapters that Moshi supplies. fromJson tracks which keys
 * it saw in a bit mask and picks the plain constructor or a reflectively cached default-argument
 * constructor. Both defaults in the data class are null, so a missing key and an explicit null
 * produce the same object.
 */
package com.calvinor.android.http.model

import app.time.Timestamp
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] implementation for [ApiPeerToPeerUserOtp].
 */
class ApiPeerToPeerUserOtpJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPeerToPeerUserOtp>() {
    /**
     * The indices from selectName follow this order: 0 for "otpId" and 1 for "expiresAt".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("otpId", "expiresAt")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "otpId")

    /**
     * Whatever adapter Moshi has registered for Timestamp decides how the expiry text is parsed
     * and written.
     */
    private val nullableInstantAdapter: JsonAdapter<Timestamp?> =
        moshi.adapter(Timestamp::class.java, emptySet(), "expiresAt")

    /**
     * The reflective lookup runs at most once per thread that sees no cached value; volatile
     * publishes the cached constructor to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<ApiPeerToPeerUserOtp>? = null

    override fun fromJson(reader: JsonReader): ApiPeerToPeerUserOtp {
        var otpId: String? = null
        var expiresAt: Timestamp? = null
        // Bit 0 stands for otpId and bit 1 for expiresAt; a bit left set tells the synthetic
        // constructor to use that parameter's default.
        var mask_user = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the unknown value keeps the reader aligned on the next name.
                    reader.skipValue()
                }
                0 -> {
                    otpId = nullableStringAdapter.fromJson(reader)
                    mask_user = mask_user and (1.inv())
                }
                1 -> {
                    expiresAt = nullableInstantAdapter.fromJson(reader)
                    mask_user = mask_user and (2.inv())
                }
            }
        }
        reader.endObject()
        // -4 means bits 0 and 1 were both cleared, so every parameter has a parsed value.
        if (mask_user == -4) {
            return ApiPeerToPeerUserOtp(otpId,
                                        expiresAt)
        } else {
            // For example, an object with only "expiresAt" leaves the mask at -2, and otpId falls
            // back to its null default.
            val localConstructor: Constructor<ApiPeerToPeerUserOtp> = this.constructorRef ?:
                    ApiPeerToPeerUserOtp::class.java.getDeclaredConstructor(String::class.java,
                                                                        Timestamp::class.java, Int::class.javaPrimitiveType,
                                                                        JsonErrors.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            return localConstructor.newInstance(otpId,
                                                expiresAt,
                                                mask_user,
                                                /*DefaultConstructorMarker*/null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiPeerToPeerUserOtp?) {
        // The adapter does not accept null itself; nullSafe() adds that handling.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("otpId")
        nullableStringAdapter.toJson(writer, value_.otpId)
        writer.name("expiresAt")
        nullableInstantAdapter.toJson(writer, value_.expiresAt)
        writer.endObject()
    }

    /**
     * 42 fits the text exactly: 21 prefix characters, 20 for the class name and 1 parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ApiPeerToPeerUserOtp").append(')')
    }
}
