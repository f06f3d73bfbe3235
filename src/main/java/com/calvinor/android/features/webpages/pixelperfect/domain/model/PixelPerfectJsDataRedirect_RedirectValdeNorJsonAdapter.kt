/*
 * A Moshi adapter that maps a RedirectValdeNor to and from a JSON object keyed by "url". fromJson
 * scans all names, keeps only url, and builds the value once the object is closed. toJson writes
 * url alone.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

/**
 * Reads and writes a RedirectValdeNor holding only a required non-null "url".
 */
class PixelPerfectJsDataRedirect_RedirectValdeNorJsonAdapter(moshi: Moshi) : JsonAdapter<PixelPerfectJsDataRedirect.RedirectValdeNor>() {
    /**
     * With a single name, selectName can only return 0 for "url" or -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): PixelPerfectJsDataRedirect.RedirectValdeNor {
        reader.beginObject()
        var url: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated url key overwrites the earlier value, so the last one is kept.
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                }
            }
        }
        reader.endObject()
        // An object without url throws a JsonDataException here, after all of its members have
        // been consumed.
        return PixelPerfectJsDataRedirect.RedirectValdeNor(
            url = url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PixelPerfectJsDataRedirect.RedirectValdeNor?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Only url is written, so any other data the incoming object held is not reproduced.
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(69).append("GeneratedJsonAdapter(").append("PixelPerfectJsDataRedirect.RedirectValdeNor").append(')').toString()
}
