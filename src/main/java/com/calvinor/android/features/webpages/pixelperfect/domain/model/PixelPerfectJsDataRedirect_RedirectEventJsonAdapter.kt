/*
 * Maps a JSON object to and from a RedirectEvent whose "url" and "id" are both required non-null
 * strings. fromJson consumes every name in the object and skips any it does not know. It checks
 * both fields once the object is closed. toJson writes url and then id through the one String
 * adapter.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class PixelPerfectJsDataRedirect_RedirectEventJsonAdapter(moshi: Moshi) : JsonAdapter<PixelPerfectJsDataRedirect.RedirectEvent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "id")

    /**
     * One String adapter serves both url and id, since neither field carries qualifier
     * annotations.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): PixelPerfectJsDataRedirect.RedirectEvent {
        reader.beginObject()
        var url: String? = null
        var id: String? = null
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
                    // Like url, an id given as JSON null is rejected at once rather than treated
                    // as absent.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
            }
        }
        reader.endObject()
        // The missing-field checks run in argument order, so an object lacking both fields reports
        // url first.
        return PixelPerfectJsDataRedirect.RedirectEvent(
            url = url ?: throw Util.missingProperty("url", "url", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PixelPerfectJsDataRedirect.RedirectEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    /**
     * The capacity 62 is the 21-character prefix, plus the 40-character type name, plus the
     * closing parenthesis.
     */
    override fun toString(): String = StringBuilder(62).append("GeneratedJsonAdapter(").append("PixelPerfectJsDataRedirect.RedirectEvent").append(')').toString()
}
