/*
 * Maps a JSON object with the single required string key lang to
 * PixelPerfectJsDataRequestTranslate and back with Moshi. Unknown keys are skipped while reading.
 * A null or absent lang fails the read.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

public class PixelPerfectJsDataRequestTranslateJsonAdapter(moshi: Moshi) :
    JsonAdapter<PixelPerfectJsDataRequestTranslate>() {
    private val options: JsonReader.Options = JsonReader.Options.of("lang")

    /**
     * A non-null String adapter, so a JSON null for lang is caught by the unexpected-null branch
     * below.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "lang")
    public override fun fromJson(reader: JsonReader): PixelPerfectJsDataRequestTranslate {
        var lang: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If lang appears twice, the later value wins.
                0 -> lang = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("lang", "lang", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // -1 leaves the unknown name unread, so it and its value are skipped to reach
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-property error fires only after the whole object is consumed, when no lang
        // key was seen.
        return PixelPerfectJsDataRequestTranslate(
            lang = lang ?: throw JsonErrors.missingProperty("lang", "lang", reader),
        )
    }

    /**
     * A null value throws; callers writing nullable values need the nullSafe wrapper that the
     * message mentions.
     */
    public override fun toJson(writer: JsonWriter, value: PixelPerfectJsDataRequestTranslate?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lang")
        stringAdapter.toJson(writer, value.lang)
        writer.endObject()
    }

    /**
     * 56 = 21 prefix characters + 34 type-name characters + 1 parenthesis.
     */
    public override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("PixelPerfectJsDataRequestTranslate").append(')')
    }
}
