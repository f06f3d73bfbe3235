/*
 * Converts ApiFileUploadUrlResponse to and from a JSON object with the keys accessToken and
 * uploadUrl. fromJson reads keys in any order, skips unknown ones, and records in a bit mask
 * whether accessToken appeared. uploadUrl must be present and non-null or parsing throws. When
 * accessToken was missing, the object is built through the Kotlin defaults constructor, found by
 * reflection once and then cached, so the class's own default applies.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [ApiFileUploadUrlResponse].
 */
public class ApiFileUploadUrlResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiFileUploadUrlResponse>() {

    /**
     * Cached lazily on the first fromJson call that lacks accessToken, and volatile so other
     * threads see the stored constructor. Two first calls that race may both look it up, which
     * only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiFileUploadUrlResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("accessToken", "uploadUrl")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "accessToken",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "uploadUrl",
    )

    public override fun fromJson(reader: JsonReader): ApiFileUploadUrlResponse {
        reader.beginObject()
        var accessToken: String? = null
        var uploadUrl: String? = null
        // All bits start set, and bit 0 is cleared once accessToken is read, even when its value
        // is JSON null. A bit that stays set tells the defaults constructor to use that
        // parameter's default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    accessToken = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    uploadUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "uploadUrl",
                        "uploadUrl",
                        reader,
                    )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only bit 0 is tracked, so 0xfffffffe means accessToken was read and the primary
        // constructor can be called directly. For {"uploadUrl":"u"} the mask stays -1 and the
        // reflective branch runs.
        if (mask == 0xfffffffe.toInt()) {
            return ApiFileUploadUrlResponse(
                accessToken = accessToken,
                uploadUrl = uploadUrl ?: throw Util.missingProperty("uploadUrl", "uploadUrl", reader),
            )
        } else {
            val localConstructor =
                this.constructorRef ?: ApiFileUploadUrlResponse::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                accessToken,
                uploadUrl ?: throw Util.missingProperty("uploadUrl", "uploadUrl", reader),
                mask,
                null,
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value: ApiFileUploadUrlResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessToken")
        nullableStringAdapter.toJson(writer, value.accessToken)
        writer.name("uploadUrl")
        stringAdapter.toJson(writer, value.uploadUrl)
        writer.endObject()
    }

    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ApiFileUploadUrlResponse").append(')')
    }
}
