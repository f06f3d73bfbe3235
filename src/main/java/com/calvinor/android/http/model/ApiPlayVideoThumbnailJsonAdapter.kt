/*
 * Turns ApiPlayVideoThumbnail to and from JSON by hand. fromJson walks the object's keys, matches
 * them against a fixed option list and fills local variables. It then checks that url was found
 * before building the value. toJson always writes all three keys in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

internal class ApiPlayVideoThumbnailJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPlayVideoThumbnail>() {
    /**
     * Positions in this list are the indexes selectName returns: url 0, width 1, height 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "width", "height")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "url")
    /**
     * javaObjectType gives the boxed Integer, so JSON null decodes to null. The same adapter
     * serves both width and height.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "width")

    override fun toString(): String = buildString(capacity = 43) {
        append("GeneratedJsonAdapter(")
        append("ApiPlayVideoThumbnail")
        append(')')
    }

    /**
     * A key that appears twice keeps its last value, because each match simply overwrites the
     * local.
     */
    override fun fromJson(reader: JsonReader): ApiPlayVideoThumbnail {
        var url: String? = null
        var width: Int? = null
        var height: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    // An explicit "url": null fails here. A url key that is missing entirely fails
                    // later, in the constructor call.
                    url = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("url", "url", reader)
                    continue
                }
                1 -> {
                    width = nullableIntAdapter.fromJson(reader)
                    continue
                }
                2 -> {
                    height = nullableIntAdapter.fromJson(reader)
                    continue
                }
            }
        }
        reader.endObject()
        return ApiPlayVideoThumbnail(url = url ?: throw JsonErrors.missingProperty("url", "url", reader),
                width = width, height = height)
    }

    /**
     * Rejects a null value outright; nullable positions need the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value: ApiPlayVideoThumbnail?) {
        if (value == null) {
            throw NullPointerException("value_ was null! " +
                    "Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        // width and height are passed on even when null, and the writer decides how a null is
        // emitted.
        writer.name("width")
        nullableIntAdapter.toJson(writer, value.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value.height)
        writer.endObject()
    }
}
