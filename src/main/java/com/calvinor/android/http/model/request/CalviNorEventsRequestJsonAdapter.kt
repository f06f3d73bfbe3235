/*
 * Converts the top-level batch request, an object whose single events key holds a list of event
 * requests. This class reads and writes only the wrapping object. It hands the whole array to a
 * list adapter built from a parameterized List type.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class CalviNorEventsRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<CalviNorEventsRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("events")

    /**
     * Each element is read through the adapter Moshi supplies for CalviNorEventRequest.
     */
    private val listOfCalviNorEventRequestAdapter:
        JsonAdapter<List<CalviNorEventRequest>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            CalviNorEventRequest::class.java), emptySet(), "events")

    public override fun fromJson(reader: JsonReader): CalviNorEventsRequest {
        var events: List<CalviNorEventRequest>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // events must be present and non-null: an explicit null fails here and a missing
                // key fails after the loop, while an empty array is accepted and yields an empty
                // list.
                0 -> events = listOfCalviNorEventRequestAdapter.fromJson(reader) ?: throw Util.unexpectedNull("events", "events", reader)
            }
        }
        reader.endObject()
        return CalviNorEventsRequest(
            events = events ?: throw Util.missingProperty("events", "events", reader)
        )
    }

    /**
     * A null request throws here instead of writing null; unknown keys dropped by fromJson are not
     * written back out.
     */
    public override fun toJson(writer: JsonWriter, value_: CalviNorEventsRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("events")
        listOfCalviNorEventRequestAdapter.toJson(writer, value_.events)
        writer.endObject()
    }

    public override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("CalviNorEventsRequest").append(')') }
}
