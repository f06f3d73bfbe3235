/*
 * Converts ApiMetadata to and from JSON with Moshi and hands each Timestamp to the adapter the
 * Moshi instance supplies for that type. fromJson records in mask which of the two keys it read.
 * When both were read, it uses the plain constructor; otherwise it uses the reflective
 * default-arguments constructor, which is cached in constructorRef. toJson names createTime and
 * then updateTime.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors
import app.time.Timestamp

class ApiMetadataJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMetadata>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "createTime",
        "updateTime",
    )

    /**
     * The timestamp format on the wire depends on the adapter that this Moshi resolves for
     * Timestamp, and this one adapter serves both fields.
     */
    private val nullableInstantAdapter: JsonAdapter<Timestamp?> = moshi.adapter(
        Timestamp::class.java,
        emptySet(),
        "createTime",
    )

    @Volatile
    private var constructorRef: Constructor<ApiMetadata>? = null

    override fun toString(): String {
        return buildString(33) {
            append("GeneratedJsonAdapter(")
            append("ApiMetadata")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ApiMetadata {
        var createTime: Timestamp? = null
        var updateTime: Timestamp? = null

        // Bit 0 stands for createTime and bit 1 for updateTime; a bit still set makes the default
        // constructor use the property's default.
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    createTime = nullableInstantAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    updateTime = nullableInstantAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                else -> {}
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with the two low bits cleared, meaning both keys were read. With only
        // "updateTime" present, mask is -1 and ~2 = 0xfffffffd, so the reflective branch supplies
        // the default for createTime.
        return if (mask == 0xfffffffc.toInt()) {
            ApiMetadata(
                createTime,
                updateTime,
            )
        } else {
            // The constructor takes two Timestamps, the int mask and Kotlin's marker parameter,
            // which newInstance fills with null.
            val localConstructor: Constructor<ApiMetadata> =
                this.constructorRef
                    ?: ApiMetadata::class.java.getDeclaredConstructor(
                        Timestamp::class.java,
                        Timestamp::class.java,
                        Int::class.javaPrimitiveType,
                        JsonErrors.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            localConstructor.newInstance(
                createTime,
                updateTime,
                mask,
                null,
            )
        }
    }

    /**
     * A null value throws; callers that need JSON null must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ApiMetadata?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("createTime")
        nullableInstantAdapter.toJson(writer, value.createTime)
        writer.name("updateTime")
        nullableInstantAdapter.toJson(writer, value.updateTime)
        writer.endObject()
    }
}
