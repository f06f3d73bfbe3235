/*
 * Converts ApiBranding to and from a JSON object with the keys logoId, primaryAsBackground and
 * primaryColor. fromJson reads the keys in any order, skips unknown ones and records each known
 * key in a bit mask. It then calls either the plain constructor or a reflectively found defaults
 * constructor, depending on whether all three keys were seen. toJson writes all three names in a
 * fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiBrandingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiBranding>() {
    /**
     * Each key's position here is its case number in fromJson, so the two must change together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("logoId", "primaryAsBackground", "primaryColor")

    /**
     * One adapter is shared by logoId and primaryColor.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "logoId"
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "primaryAsBackground")

    @Volatile
    private var constructorRef: Constructor<ApiBranding>? = null

    override fun toString(): String {
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("ApiBranding").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ApiBranding {
        var logoId: String? = null
        var primaryAsBackground: Boolean? = null
        var primaryColor: String? = null
        // The mask starts with all bits set, and key i clears bit i. A body with only primaryColor
        // leaves 0xfffffffb.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    logoId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x01.inv()
                }
                1 -> {
                    primaryAsBackground = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x02.inv()
                }
                2 -> {
                    primaryColor = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x04.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with its low three bits cleared, meaning all three keys were read. A
        // duplicate key clears the same bit, and its last value is kept.
        return if (mask == 0xfffffff8.toInt()) {
            // Every property was read, so the primary constructor can be called directly
            ApiBranding(logoId, primaryAsBackground, primaryColor)
        } else {
            // Some properties were absent; the defaults constructor fills them in from the mask
            @Suppress("INACCESSIBLE_TYPE") val localConstructor: Constructor<ApiBranding> =
                constructorRef ?: ApiBranding::class.java.getDeclaredConstructor(
                    String::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // The mask marks which arguments take defaults, and the trailing null fills the marker
            // parameter.
            localConstructor.newInstance(logoId, primaryAsBackground, primaryColor, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiBranding?) {
        // Null input fails with NullPointerException instead of producing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("logoId")
        nullableStringAdapter.toJson(writer, value_.logoId)
        writer.name("primaryAsBackground")
        nullableBooleanAdapter.toJson(writer, value_.primaryAsBackground)
        writer.name("primaryColor")
        nullableStringAdapter.toJson(writer, value_.primaryColor)
        writer.endObject()
    }
}
