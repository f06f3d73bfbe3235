/*
 * Converts JSON objects to and from RedirectPost, where "url" and "id" are required strings and
 * "section" is an optional PixelPerfectJsRedirectSection. Reading sends each name, by its position
 * in the options list, either to the shared String adapter or to the section adapter, and skips
 * anything else. The required fields are checked only after the closing brace. Writing emits url,
 * id and section in that order.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class PixelPerfectJsDataRedirect_RedirectPostJsonAdapter(moshi: Moshi) : JsonAdapter<PixelPerfectJsDataRedirect.RedirectPost>() {
    /**
     * Indexes 0, 1 and 2 in fromJson follow this order; for input {"id":"7","url":"/p"} the reader
     * returns 1 and then 0, so id is filled before url.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "id", "section")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    private val nullablePixelPerfectJsRedirectSectionAdapter: JsonAdapter<PixelPerfectJsRedirectSection?> = moshi.adapter(PixelPerfectJsRedirectSection::class.java, emptySet(), "section")

    override fun fromJson(reader: JsonReader): PixelPerfectJsDataRedirect.RedirectPost {
        reader.beginObject()
        var url: String? = null
        var id: String? = null
        var section: PixelPerfectJsRedirectSection? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                }
                1 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                // Section may be null or absent; either way the post is built with a null section,
                // unlike url and id.
                2 -> section = nullablePixelPerfectJsRedirectSectionAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PixelPerfectJsDataRedirect.RedirectPost(
            url = url ?: throw Util.missingProperty("url", "url", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            section = section
        )
    }

    override fun toJson(writer: JsonWriter, value: PixelPerfectJsDataRedirect.RedirectPost?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("section")
        // A null section is handed to the nullable adapter rather than rejected, as a null url or
        // id would be at read time.
        nullablePixelPerfectJsRedirectSectionAdapter.toJson(writer, value.section)
        writer.endObject()
    }

    /**
     * The capacity 61 is 21 for the prefix, 39 for the type name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(61).append("GeneratedJsonAdapter(").append("PixelPerfectJsDataRedirect.RedirectPost").append(')').toString()
}
