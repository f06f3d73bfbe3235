/*
 * Converts JSON objects to and from RedirectUserProfile, which needs string members "url" and "id"
 * and may carry a "section" of type PixelPerfectJsRedirectSection. fromJson collects the three
 * fields into local variables while walking the object and skips unrecognized names. It builds the
 * profile only after endObject, so required-field errors arise once the whole object is read.
 * toJson writes the same three names in options order.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class PixelPerfectJsDataRedirect_RedirectUserProfileJsonAdapter(moshi: Moshi) : JsonAdapter<PixelPerfectJsDataRedirect.RedirectUserProfile>() {
    /**
     * The numeric branches in fromJson depend on this order: "url" is 0, "id" is 1 and "section"
     * is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "id", "section")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    /**
     * This adapter is looked up once, when the adapter instance is created, and reused for every
     * section member it reads or writes.
     */
    private val nullablePixelPerfectJsRedirectSectionAdapter: JsonAdapter<PixelPerfectJsRedirectSection?> = moshi.adapter(PixelPerfectJsRedirectSection::class.java, emptySet(), "section")

    override fun fromJson(reader: JsonReader): PixelPerfectJsDataRedirect.RedirectUserProfile {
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
                // A section given as null, or left out, yields a profile with a null section.
                2 -> section = nullablePixelPerfectJsRedirectSectionAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PixelPerfectJsDataRedirect.RedirectUserProfile(
            url = url ?: throw Util.missingProperty("url", "url", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            section = section
        )
    }

    override fun toJson(writer: JsonWriter, value: PixelPerfectJsDataRedirect.RedirectUserProfile?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("section")
        nullablePixelPerfectJsRedirectSectionAdapter.toJson(writer, value.section)
        writer.endObject()
    }

    /**
     * The capacity 68 covers the 21-character prefix, the 46-character type name and the closing
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(68).append("GeneratedJsonAdapter(").append("PixelPerfectJsDataRedirect.RedirectUserProfile").append(')').toString()
}
