/*
 * Parses and writes PixelPerfectJsDataImageGallery with Moshi, where both properties are required.
 * Each value goes to its own adapter: the list adapter resolves element parsing through Moshi for
 * PixelPerfectJsDataImage, and the int adapter reads the index. An explicit JSON null fails while
 * that field is being read, and an absent key fails only after the whole object has been read.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as c_2

internal class PixelPerfectJsDataImageGalleryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PixelPerfectJsDataImageGallery>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "images",
        "activeImageIndex",
    )

    /**
     * Types.newParameterizedType builds List<PixelPerfectJsDataImage> so that Moshi looks up the
     * adapter for the element type and not for a raw list.
     */
    private val listOfPixelPerfectJsDataImageAdapter: JsonAdapter<List<PixelPerfectJsDataImage>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                PixelPerfectJsDataImage::class.java,
            ),
            emptySet(),
            "images",
        )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "activeImageIndex",
    )

    override fun fromJson(reader: JsonReader): PixelPerfectJsDataImageGallery {
        var images: List<PixelPerfectJsDataImage>? = null
        var activeImageIndex: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // {"images":null} fails here with unexpectedNull, while an empty array is accepted
                // as an empty list.
                0 -> images = listOfPixelPerfectJsDataImageAdapter.fromJson(reader) ?: throw c_2.unexpectedNull(
                    "images",
                    "images",
                    reader,
                )

                // The index is not checked against the list, so {"images":[],"activeImageIndex":3}
                // parses without error.
                1 -> activeImageIndex = intAdapter.fromJson(reader)
                    ?: throw c_2.unexpectedNull(
                        "activeImageIndex",
                        "activeImageIndex",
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
        // Keys never seen stay null and raise missingProperty; for example {"images":[]} fails
        // here because activeImageIndex is absent.
        return PixelPerfectJsDataImageGallery(
            images = images ?: throw c_2.missingProperty("images", "images", reader),
            activeImageIndex = activeImageIndex
                ?: throw c_2.missingProperty("activeImageIndex", "activeImageIndex", reader),
        )
    }

    /**
     * Both fields are always written, since neither property can be null.
     */
    override fun toJson(writer: JsonWriter, value: PixelPerfectJsDataImageGallery?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("images")
        listOfPixelPerfectJsDataImageAdapter.toJson(writer, value.images)
        writer.name("activeImageIndex")
        intAdapter.toJson(writer, value.activeImageIndex)
        writer.endObject()
    }

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("PixelPerfectJsDataImageGallery")
            .append(')')
    }
}
