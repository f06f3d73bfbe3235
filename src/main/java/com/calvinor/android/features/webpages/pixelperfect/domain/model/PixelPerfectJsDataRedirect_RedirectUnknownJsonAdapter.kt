/*
 * Reads and writes RedirectUnknown, whose only member is a required string "url". Other members of
 * the incoming object are skipped, so an object with extra keys still parses as long as url is
 * present.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class PixelPerfectJsDataRedirect_RedirectUnknownJsonAdapter(moshi: Moshi) : JsonAdapter<PixelPerfectJsDataRedirect.RedirectUnknown>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): PixelPerfectJsDataRedirect.RedirectUnknown {
        reader.beginObject()
        var url: String? = null
        // An empty object ends the loop at once, leaving url null for the missing-property check.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // {"url":null} throws here, whereas {} reaches the missingProperty check after
                    // the loop; both end as a JsonDataException.
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                }
            }
        }
        reader.endObject()
        return PixelPerfectJsDataRedirect.RedirectUnknown(
            url = url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PixelPerfectJsDataRedirect.RedirectUnknown?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    /**
     * The capacity 64 is 21 for the prefix, 42 for the type name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(64).append("GeneratedJsonAdapter(").append("PixelPerfectJsDataRedirect.RedirectUnknown").append(')').toString()
}
