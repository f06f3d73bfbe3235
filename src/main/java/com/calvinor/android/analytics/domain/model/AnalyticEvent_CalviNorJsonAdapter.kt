/*
 * Converts AnalyticEvent.CalviNor to and from a JSON object with the keys id and request, handing
 * each value to an adapter taken from the Moshi instance at construction. Reading accepts the keys
 * in any order and skips unknown keys. It lets id be absent or null, but throws when request is
 * null or missing. Writing emits id first and then request.
 */
package com.calvinor.android.analytics.domain.model

import com.calvinor.android.http.model.request.CalviNorEventRequest
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

public class AnalyticEvent_CalviNorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AnalyticEvent.CalviNor>() {
    /**
     * selectName returns the index of the matched key in this list (0 for id, 1 for request), or
     * -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "request")

    /**
     * The boxed java.lang.Long type lets this adapter hold a JSON null. The last argument names
     * the property in lookup error messages.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "id")

    private val calviNorEventRequestAdapter: JsonAdapter<CalviNorEventRequest> =
        moshi.adapter(CalviNorEventRequest::class.java, emptySet(), "request")

    public override fun fromJson(reader: JsonReader): AnalyticEvent.CalviNor {
        // Both values start as null, so a key that never appears can be told apart afterwards. A
        // repeated key overwrites the earlier value: {"id":1,"id":2} yields id 2.
        var id: Long? = null
        var request: CalviNorEventRequest? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableLongAdapter.fromJson(reader)
                }
                1 -> {
                    // An explicit "request": null fails here with an unexpected-null error,
                    // separate from the missing-property error thrown after the loop.
                    request = calviNorEventRequestAdapter.fromJson(reader) ?: throw
                            JsonErrors.unexpectedNull("request", "request", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes both the unknown name and its whole value, even a nested object, so
                    // the next hasNext call lands on the following key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AnalyticEvent.CalviNor(
            id = id,
            request = request ?: throw JsonErrors.missingProperty("request", "request", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: AnalyticEvent.CalviNor?): Unit {
        // This adapter does not accept null values; nullSafe() wraps it so that a null is written
        // as JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("request")
        calviNorEventRequestAdapter.toJson(writer, value_.request)
        writer.endObject()
    }

    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AnalyticEvent.CalviNor").append(')')
    }
}
