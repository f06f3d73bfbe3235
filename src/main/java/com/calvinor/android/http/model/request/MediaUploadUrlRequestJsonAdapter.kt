/*
 * Converts MediaUploadUrlRequest to and from a JSON object with Moshi. fromJson reads the six
 * fields in any order into locals, tracking in a bit mask whether callId, the only parameter with
 * a default, was read. It then builds the object either with the plain constructor or with a
 * cached reflective default-arguments constructor. toJson writes all six fields in a fixed order
 * through String and Boolean delegate adapters taken once from the Moshi instance.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

class MediaUploadUrlRequestJsonAdapter(moshi: Moshi) : JsonAdapter<MediaUploadUrlRequest>() {
    /**
     * The order of names here sets the index selectName returns, so the when branches 0 to 5 below
     * must keep this same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "lang", "success", "fileName", "parentPath", "shared")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "callId")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "shared")
    /**
     * Caches the reflective constructor. Concurrent first calls may each look it up, and any of
     * their equal results may end up stored.
     */
    @Volatile
    private var constructorRef: Constructor<MediaUploadUrlRequest>? = null

    override fun fromJson(reader: JsonReader): MediaUploadUrlRequest {
        var localCallId: String? = null
        var localLang: String? = null
        var localSuccess: String? = null
        var localFileName: String? = null
        var localParentPath: String? = null
        var localShared: Boolean? = null

        // Bit cleared for each read parameter that has a default value
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for this non-null field throws instead of being stored. A
                    // repeated key overwrites the earlier value and clears the same bit again.
                    localCallId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("callId", "callId", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    localLang = stringAdapter.fromJson(reader) ?: throw unexpectedNull("lang", "lang", reader)
                }
                2 -> {
                    localSuccess = stringAdapter.fromJson(reader) ?: throw unexpectedNull("success", "success", reader)
                }
                3 -> {
                    localFileName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("fileName", "fileName", reader)
                }
                4 -> {
                    localParentPath = stringAdapter.fromJson(reader) ?: throw unexpectedNull("parentPath", "parentPath", reader)
                }
                5 -> {
                    localShared = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("shared", "shared", reader)
                }
                -1 -> {
                    // Names outside options make selectName return -1. Both name and value are
                    // skipped, so extra fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -2 is every bit set except bit 0, meaning callId was read. The plain constructor can
        // run, and the cast of callId cannot fail. The other five fields have no default and throw
        // if absent.
        if (mask == -2) {
            return MediaUploadUrlRequest(
                localCallId as String,
                localLang ?: throw missingProperty("lang", "lang", reader),
                localSuccess ?: throw missingProperty("success", "success", reader),
                localFileName ?: throw missingProperty("fileName", "fileName", reader),
                localParentPath ?: throw missingProperty("parentPath", "parentPath", reader),
                localShared ?: throw missingProperty("shared", "shared", reader)
            )
        } else {
            // Kotlin's synthetic constructor takes the six values, then the int mask, then a
            // marker. When callId was absent the mask stays -1, bit 0 is set, and callId's default
            // replaces the null passed in.
            val localConstructor = constructorRef
                ?: MediaUploadUrlRequest::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Boolean::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            return localConstructor.newInstance(
                localCallId,
                localLang ?: throw missingProperty("lang", "lang", reader),
                localSuccess ?: throw missingProperty("success", "success", reader),
                localFileName ?: throw missingProperty("fileName", "fileName", reader),
                localParentPath ?: throw missingProperty("parentPath", "parentPath", reader),
                localShared ?: throw missingProperty("shared", "shared", reader),
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MediaUploadUrlRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, value.callId)
        writer.name("lang")
        stringAdapter.toJson(writer, value.lang)
        writer.name("success")
        stringAdapter.toJson(writer, value.success)
        writer.name("fileName")
        stringAdapter.toJson(writer, value.fileName)
        writer.name("parentPath")
        stringAdapter.toJson(writer, value.parentPath)
        writer.name("shared")
        booleanAdapter.toJson(writer, value.shared)
        writer.endObject()
    }

    /**
     * The capacity of 43 is the exact result length: 21 for the prefix, 21 for the class name and
     * 1 for the closing parenthesis.
     */
    override fun toString() = buildString(43) {
        append("GeneratedJsonAdapter(").append("MediaUploadUrlRequest").append(')')
    }
}
