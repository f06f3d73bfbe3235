/*
 * Reads and writes the impression action as a JSON object holding two required strings, targetId
 * and targetType. One non-null string adapter serves both fields. Parsing accepts the keys in any
 * order and skips unknown keys. An explicit null fails immediately, and an absent key fails only
 * after the object has been closed.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class CalviNorEventRequest_Action_ImpressionJsonAdapter(moshi: Moshi) :
    JsonAdapter<CalviNorEventRequest.Action.Impression>() {
    private val options: JsonReader.Options
    private val stringAdapter: JsonAdapter<String>

    init {
        // With this order, selectName returns 0 for targetId and 1 for targetType.
        this.options = JsonReader.Options.of("targetId", "targetType")
        // Both fields have the same type, so one adapter is shared. It is labelled "targetId" even
        // when it reads targetType.
        this.stringAdapter = moshi.adapter(String::class.java,
            emptySet(),
            "targetId")
    }

    override fun fromJson(reader: JsonReader): CalviNorEventRequest.Action.Impression {
        var targetId: String? = null
        var targetType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    targetId = this.stringAdapter.fromJson(reader)
                    // For example, {"targetId": null} fails here, before targetType is even looked
                    // at.
                    if (targetId == null) {
                        throw JsonErrors.unexpectedNull("targetId", "targetId", reader)
                    }
                }

                1 -> {
                    targetType = this.stringAdapter.fromJson(reader)
                    if (targetType == null) {
                        throw JsonErrors.unexpectedNull("targetType", "targetType", reader)
                    }
                }
            }
        }
        reader.endObject()
        // targetId is checked first, so an empty object {} reports targetId as the missing
        // property.
        if (targetId == null) {
            throw JsonErrors.missingProperty("targetId", "targetId", reader)
        } else if (targetType != null) {
            return CalviNorEventRequest.Action.Impression(targetId, targetType)
        } else {
            throw JsonErrors.missingProperty("targetType", "targetType", reader)
        }
    }

    override fun toJson(writer: JsonWriter, value: CalviNorEventRequest.Action.Impression?) {
        if (value == null) {
            // Null is refused. Wrap the adapter with nullSafe() to write a nullable impression.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("targetId")
            this.stringAdapter.toJson(writer, value.targetId)
            writer.name("targetType")
            this.stringAdapter.toJson(writer, value.targetType)
            writer.endObject()
        }
    }

    override fun toString(): String =
        StringBuilder(59).append("GeneratedJsonAdapter(").append("CalviNorEventRequest.Action.Impression")
            .append(')').toString()
}
