/*
 * Serializes AnalyticEvent.Play as a JSON object with the keys id, analyticsUrl and request. Each
 * value is delegated to an adapter resolved from Moshi when this adapter is built. Reading loops
 * over the keys in any order, ignores unknown keys, and then checks that both analyticsUrl and
 * request arrived. Only id may be missing or null. Writing emits the three keys in that fixed
 * order.
 */
package com.calvinor.android.analytics.domain.model

import com.calvinor.android.http.model.request.PlayEventRequest
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

public class AnalyticEvent_PlayJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AnalyticEvent.Play>() {
    /**
     * The indexes returned by selectName follow this order: 0 id, 1 analyticsUrl, 2 request.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "analyticsUrl", "request")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "id")

    /**
     * This is the non-null String adapter. A JSON null still reaches the null check in the read
     * loop, which rejects it for analyticsUrl.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "analyticsUrl")

    private val playEventRequestAdapter: JsonAdapter<PlayEventRequest> =
        moshi.adapter(PlayEventRequest::class.java, emptySet(), "request")

    public override fun fromJson(reader: JsonReader): AnalyticEvent.Play {
        var id: Long? = null
        // analyticsUrl is held as nullable here only while reading; the constructor below requires
        // a non-null value.
        var analyticsUrl: String? = null
        var request: PlayEventRequest? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableLongAdapter.fromJson(reader)
                }
                1 -> {
                    // "analyticsUrl": null throws an unexpected-null error immediately, unlike a
                    // missing key, which fails only after the whole object is read.
                    analyticsUrl = stringAdapter.fromJson(reader) ?: throw
                            JsonErrors.unexpectedNull("analyticsUrl", "analyticsUrl", reader)
                }
                2 -> {
                    request = playEventRequestAdapter.fromJson(reader) ?: throw
                            JsonErrors.unexpectedNull("request", "request", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unknown key and its value are both consumed, so
                    // {"extra":[1,2],"id":7,...} still parses.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AnalyticEvent.Play(
            id = id,
            analyticsUrl = analyticsUrl ?: throw JsonErrors.missingProperty("analyticsUrl", "analyticsUrl",
                reader),
            request = request ?: throw JsonErrors.missingProperty("request", "request", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: AnalyticEvent.Play?): Unit {
        // A null event cannot be written by this adapter unless it is wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("analyticsUrl")
        stringAdapter.toJson(writer, value_.analyticsUrl)
        writer.name("request")
        playEventRequestAdapter.toJson(writer, value_.request)
        writer.endObject()
    }

    /**
     * Builds "GeneratedJsonAdapter(AnalyticEvent.Play)"; its 40 characters match the capacity
     * passed to buildString.
     */
    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AnalyticEvent.Play").append(')')
    }
}
