/*
 * Converts DbPlayVideoThumbnail to and from a JSON object with Moshi. fromJson matches each name
 * against a fixed option list, keeps the values in locals, skips unknown names and builds the
 * thumbnail after the object closes. toJson writes url, width and height in that fixed order.
 */
package com.calvinor.android.features.video.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DbPlayVideoThumbnailJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DbPlayVideoThumbnail>() {
    /**
     * The order here sets the indices matched in fromJson: url is 0, width is 1 and height is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "width", "height")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "url",
        )
    /**
     * One adapter serves both width and height.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "width",
        )

    override fun fromJson(reader: JsonReader): DbPlayVideoThumbnail {
        var url: String? = null
        var width: Int? = null
        var height: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a name repeats, the value read last wins.
            when (reader.selectName(options)) {
                // A JSON null for url fails right away, while an absent url fails only after the
                // whole object is read.
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                1 -> width = nullableIntAdapter.fromJson(reader)
                2 -> height = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DbPlayVideoThumbnail(url = url ?: throw Util.missingProperty("url", "url", reader), width = width, height = height)
    }

    override fun toJson(writer: JsonWriter, value: DbPlayVideoThumbnail?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("width")
        nullableIntAdapter.toJson(writer, value.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value.height)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("DbPlayVideoThumbnail").append(')')
    }
}
