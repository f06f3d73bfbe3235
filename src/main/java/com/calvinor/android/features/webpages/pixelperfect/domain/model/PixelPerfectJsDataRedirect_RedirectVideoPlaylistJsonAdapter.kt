/*
 * Reads and writes a RedirectVideoPlaylist as a JSON object with the keys url, id and videoId,
 * using Moshi. url and id go through a non-null string adapter, and videoId goes through a
 * nullable one. fromJson collects values by key position and checks the required ones only after
 * endObject. toJson emits all three keys in a fixed order.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

public class PixelPerfectJsDataRedirect_RedirectVideoPlaylistJsonAdapter(moshi: Moshi) :
    JsonAdapter<PixelPerfectJsDataRedirect.RedirectVideoPlaylist>() {
    /**
     * The index order here must match the branches in fromJson: 0 url, 1 id, 2 videoId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "id", "videoId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    /**
     * This is a separate nullable adapter, so a JSON null for videoId is accepted instead of
     * raising an unexpected-null error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "videoId")
    public override fun fromJson(reader: JsonReader): PixelPerfectJsDataRedirect.RedirectVideoPlaylist {
        var url: String? = null
        var id: String? = null
        var videoId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicate key keeps the last value read. A null for url or id throws immediately.
            when (reader.selectName(options)) {
                0 -> url = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("url", "url", reader)
                1 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                2 -> videoId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unmatched name was not consumed by selectName, so the name and then its
                    // value are both skipped.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent url or id throws a missing-property error here. An absent videoId becomes
        // null.
        return PixelPerfectJsDataRedirect.RedirectVideoPlaylist(
            url = url ?: throw JsonErrors.missingProperty("url", "url", reader),
            id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
            videoId = videoId,
        )
    }

    public override fun toJson(writer: JsonWriter, value: PixelPerfectJsDataRedirect.RedirectVideoPlaylist?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("videoId")
        // Whether a null videoId appears as a JSON null or is dropped depends on the writer's
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.videoId)
        writer.endObject()
    }

    /**
     * 70 = 21 prefix characters + 48 for the type name + 1 closing parenthesis.
     */
    public override fun toString(): String = buildString(70) {
        append("GeneratedJsonAdapter(").append("PixelPerfectJsDataRedirect.RedirectVideoPlaylist").append(')')
    }
}
