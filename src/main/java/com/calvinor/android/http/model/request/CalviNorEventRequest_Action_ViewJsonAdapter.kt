/*
 * Converts a View action between its JSON object form and the Kotlin value, and treats both
 * targetId and targetType as required strings. fromJson walks the object's keys once and matches
 * each against options by index. It builds the value only after endObject, once every key has been
 * seen. toJson writes the two fields in a fixed order, and one string adapter serves both of them.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CalviNorEventRequest_Action_ViewJsonAdapter(moshi: Moshi) :
    JsonAdapter<CalviNorEventRequest.Action.View>() {

    private val options: JsonReader.Options = JsonReader.Options.of("targetId", "targetType")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "targetId")

    public override fun fromJson(reader: JsonReader): CalviNorEventRequest.Action.View {
        var targetId: String? = null
        var targetType: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the name's index in options, so 0 and 1 follow the order
            // targetId, targetType; if a key repeats, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> targetId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("targetId",
                    "targetId", reader)
                1 -> targetType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("targetType",
                    "targetType", reader)
            }
        }
        reader.endObject()
        // A key that never appeared leaves its variable null and fails here, while an explicit
        // JSON null has already failed inside the loop.
        return CalviNorEventRequest.Action.View(
            targetId = targetId ?: throw Util.missingProperty("targetId", "targetId", reader),
            targetType = targetType ?: throw Util.missingProperty("targetType", "targetType", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CalviNorEventRequest.Action.View?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("targetId")
        stringAdapter.toJson(writer, value_.targetId)
        writer.name("targetType")
        stringAdapter.toJson(writer, value_.targetType)
        writer.endObject()
    }

    public override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(").append("CalviNorEventRequest.Action.View").append(')')
        }
}
