/*
 * Converts a PlayEventRequest to and from a JSON object whose keys match its seven property names.
 * fromJson collects each recognized key into a local and skips unknown ones. It then checks the
 * required chunk, eventType and step before building the request. toJson writes all seven keys in
 * a fixed order, and the four delegate adapters are fetched from the Moshi instance once, at
 * construction, and reused on every call.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiPlayEventType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PlayEventRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PlayEventRequest>() {

    /**
     * Key order fixes the indexes that selectName returns and that the when branches in fromJson
     * use, so inserting or reordering a key means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("contentId", "codec", "sessionId", "chunk", "eventType", "id", "step")

    /**
     * One adapter serves contentId, sessionId and id; the name passed is that of the first
     * property using it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "contentId")

    /**
     * The boxed Integer type gives an adapter that accepts JSON null for codec; chunk and step use
     * the primitive int adapter below instead.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "codec")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "chunk")

    private val eventTypeAdapter: JsonAdapter<ApiPlayEventType> =
        moshi.adapter(ApiPlayEventType::class.java, emptySet(), "eventType")

    public override fun fromJson(reader: JsonReader): PlayEventRequest {
        var contentId: String? = null
        var codec: Int? = null
        var sessionId: String? = null
        var chunk: Int? = null
        var eventType: ApiPlayEventType? = null
        var id: String? = null
        var step: Int? = null
        reader.beginObject()
        // Keys may arrive in any order, and a key seen twice keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contentId = nullableStringAdapter.fromJson(reader)
                1 -> codec = nullableIntAdapter.fromJson(reader)
                2 -> sessionId = nullableStringAdapter.fromJson(reader)
                // A JSON null for chunk, eventType or step is rejected on its branch, while an
                // absent key is caught only after the loop.
                3 -> chunk = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chunk", "chunk", reader)
                4 -> eventType = eventTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventType", "eventType", reader)
                5 -> id = nullableStringAdapter.fromJson(reader)
                6 -> step = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("step", "step", reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name has to be skipped
                    // along with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PlayEventRequest(
            contentId = contentId,
            codec = codec,
            sessionId = sessionId,
            chunk = chunk ?: throw Util.missingProperty("chunk", "chunk", reader),
            eventType = eventType ?: throw Util.missingProperty("eventType", "eventType", reader),
            id = id,
            step = step ?: throw Util.missingProperty("step", "step", reader),
        )
    }

    public override fun toJson(writer: JsonWriter, value_: PlayEventRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentId")
        nullableStringAdapter.toJson(writer, value_.contentId)
        writer.name("codec")
        nullableIntAdapter.toJson(writer, value_.codec)
        writer.name("sessionId")
        nullableStringAdapter.toJson(writer, value_.sessionId)
        writer.name("chunk")
        intAdapter.toJson(writer, value_.chunk)
        writer.name("eventType")
        eventTypeAdapter.toJson(writer, value_.eventType)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("step")
        intAdapter.toJson(writer, value_.step)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(PlayEventRequest)"
}
