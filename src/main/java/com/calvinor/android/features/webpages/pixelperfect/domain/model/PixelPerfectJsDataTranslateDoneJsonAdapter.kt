/*
 * Reads and writes PixelPerfectJsDataTranslateDone as a JSON object with two required strings,
 * lang and title, via Moshi. Both fields share one String adapter. fromJson gathers them in any
 * key order and checks them only after the object closes. toJson writes lang first and then title.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

public class PixelPerfectJsDataTranslateDoneJsonAdapter(moshi: Moshi) :
    JsonAdapter<PixelPerfectJsDataTranslateDone>() {
    /**
     * Index 0 selects lang and index 1 selects title in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lang", "title")

    /**
     * One non-null String adapter is reused for title as well, so a null title is rejected just
     * like a null lang.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "lang")
    public override fun fromJson(reader: JsonReader): PixelPerfectJsDataTranslateDone {
        var lang: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> lang = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("lang", "lang", reader)
                // A JSON null title throws here, an absent title throws after endObject, and a
                // repeated title keeps the last value.
                1 -> title = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("title", "title", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Because selectName did not consume the unknown name, both the name and its
                    // value are skipped.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Because both required fields are checked after reading, {"title":"x"} fails with a
        // missing-property error for lang.
        return PixelPerfectJsDataTranslateDone(
            lang = lang ?: throw JsonErrors.missingProperty("lang", "lang", reader),
            title = title ?: throw JsonErrors.missingProperty("title", "title", reader),
        )
    }

    /**
     * Passing null throws at once instead of writing JSON null.
     */
    public override fun toJson(writer: JsonWriter, value: PixelPerfectJsDataTranslateDone?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lang")
        stringAdapter.toJson(writer, value.lang)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    /**
     * 53 = 21 prefix characters + 31 type-name characters + 1 parenthesis.
     */
    public override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("PixelPerfectJsDataTranslateDone").append(')')
    }
}
