/*
 * Parses and writes a single PixelPerfectJsDataImage, whose only property "image" is a required
 * string. An explicit JSON null for "image" fails while it is read, an absent key fails after
 * endObject, and any other key is skipped.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as c_2

internal class PixelPerfectJsDataImageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PixelPerfectJsDataImage>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "image",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "image",
    )

    /**
     * For example, {"image":"a","extra":1} yields an image of "a" because the extra key is
     * skipped, while {"extra":1} raises missingProperty.
     */
    override fun fromJson(reader: JsonReader): PixelPerfectJsDataImage {
        var image: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is rejected here, so the image string handed to the constructor is
                // never null.
                0 -> image = stringAdapter.fromJson(reader) ?: throw c_2.unexpectedNull(
                    "image",
                    "image",
                    reader,
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PixelPerfectJsDataImage(
            image = image ?: throw c_2.missingProperty("image", "image", reader),
        )
    }

    /**
     * Writes only the "image" key, so any key skipped during parsing does not appear in the
     * output.
     */
    override fun toJson(writer: JsonWriter, value: PixelPerfectJsDataImage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("PixelPerfectJsDataImage").append(')')
    }
}
