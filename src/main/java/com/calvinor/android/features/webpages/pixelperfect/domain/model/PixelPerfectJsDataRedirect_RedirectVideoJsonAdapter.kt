/*
 * Reads and writes a RedirectVideo as a JSON object with the keys url, id and section, using
 * Moshi. fromJson walks the object once, matches each key against a fixed options table and hands
 * its value to a delegate adapter taken from the Moshi instance at construction. It builds the
 * model only after the closing brace. toJson writes the three keys back in that same order.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

public class PixelPerfectJsDataRedirect_RedirectVideoJsonAdapter(moshi: Moshi) :
    JsonAdapter<PixelPerfectJsDataRedirect.RedirectVideo>() {
    /**
     * Positions in this table are the numbers matched in fromJson: 0 is url, 1 is id and 2 is
     * section.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "id", "section")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    private val nullablePixelPerfectJsRedirectSectionAdapter:
            JsonAdapter<PixelPerfectJsRedirectSection?> =
        moshi.adapter(PixelPerfectJsRedirectSection::class.java, emptySet(), "section")
    public override fun fromJson(reader: JsonReader): PixelPerfectJsDataRedirect.RedirectVideo {
        var url: String? = null
        var id: String? = null
        var section: PixelPerfectJsRedirectSection? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. An explicit null for url or id throws
            // at once, while a null section is simply kept.
            when (reader.selectName(options)) {
                0 -> url = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("url", "url", reader)
                1 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                2 -> section = nullablePixelPerfectJsRedirectSectionAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName gives -1 without consuming the unmatched name, so both the name
                    // and its value are skipped; unknown keys never fail the read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required keys are checked only here, after the whole object is read, so a missing url or
        // id throws a missing-property error naming that key; a missing section stays null.
        return PixelPerfectJsDataRedirect.RedirectVideo(
            url = url ?: throw JsonErrors.missingProperty("url", "url", reader),
            id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
            section = section,
        )
    }

    public override fun toJson(writer: JsonWriter, value: PixelPerfectJsDataRedirect.RedirectVideo?) {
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
     * The capacity 62 is the exact length: 21 characters of prefix, 40 of type name and 1 for the
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(62) {
        append("GeneratedJsonAdapter(").append("PixelPerfectJsDataRedirect.RedirectVideo").append(')')
    }
}
