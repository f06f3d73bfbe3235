/*
 * Converts PixelPerfectJsDataResize to and from a JSON object holding two required integers, width
 * and height, through one shared Moshi Int adapter. fromJson stores each matched key in a nullable
 * local and then checks that both were present. toJson always writes width before height.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

public class PixelPerfectJsDataResizeJsonAdapter(moshi: Moshi) : JsonAdapter<PixelPerfectJsDataResize>() {
    /**
     * Index 0 is width and index 1 is height, matching the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("width", "height")

    /**
     * One adapter serves both fields, and the label width is passed only at lookup.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "width")
    public override fun fromJson(reader: JsonReader): PixelPerfectJsDataResize {
        var width: Int? = null
        var height: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The Int adapter rejects values that are not whole numbers within Int range, such
                // as 1.5 or 3000000000, so such input fails here. Any integer, including zero or a
                // negative, passes unchecked.
                0 -> width = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("width", "width", reader)
                1 -> height = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("height", "height", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips an unknown key and its value, so extra fields never cause failure.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object like {"width":320} reaches this point with height still null and throws a
        // missing-property error for height.
        return PixelPerfectJsDataResize(
            width = width ?: throw JsonErrors.missingProperty("width", "width", reader),
            height = height ?: throw JsonErrors.missingProperty("height", "height", reader),
        )
    }

    public override fun toJson(writer: JsonWriter, value: PixelPerfectJsDataResize?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.endObject()
    }

    /**
     * 46 = 21 prefix characters + 24 type-name characters + 1 parenthesis.
     */
    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("PixelPerfectJsDataResize").append(')')
    }
}
