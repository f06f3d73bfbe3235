/*
 * Converts an event request to and from a JSON object with the keys sessionId, action, performedAt
 * and context. Each value is handed to an adapter that is looked up from the Moshi instance once,
 * when this adapter is built. Reading collects the fields in any order into nullable locals and
 * skips unknown keys. It builds the request only after the object ends, and only if every required
 * field was seen. Writing emits the four names in a fixed order.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors
import app.time.Timestamp

class CalviNorEventRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CalviNorEventRequest>() {
    private val options: JsonReader.Options
    private val nullableStringAdapter: JsonAdapter<String?>
    private val actionAdapter: JsonAdapter<CalviNorEventRequest.Action>
    private val instantAdapter: JsonAdapter<Timestamp>
    private val contextAdapter: JsonAdapter<CalviNorEventRequest.Context>

    init {
        // The order of these names sets the indices that selectName returns in fromJson: 0 for
        // sessionId, 1 for action, 2 for performedAt and 3 for context.
        this.options = JsonReader.Options.of("sessionId", "action", "performedAt", "context")
        this.nullableStringAdapter = moshi.adapter(String::class.java,
            emptySet(),
            "sessionId")
        this.actionAdapter = moshi.adapter(CalviNorEventRequest.Action::class.java,
            emptySet(),
            "action")
        this.instantAdapter = moshi.adapter(Timestamp::class.java, emptySet(), "performedAt")
        this.contextAdapter = moshi.adapter(CalviNorEventRequest.Context::class.java,
            emptySet(),
            "context")
    }

    override fun fromJson(reader: JsonReader): CalviNorEventRequest {
        var sessionId: String? = null
        var action: CalviNorEventRequest.Action? = null
        var performedAt: Timestamp? = null
        var context: CalviNorEventRequest.Context? = null
        reader.beginObject()
        // Each branch simply reassigns its local, so if a key appears twice, the later value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // sessionId is the only field allowed to be null, so it has no null check.
                    sessionId = this.nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    action = this.actionAdapter.fromJson(reader)
                    if (action == null) {
                        // An explicit JSON null for a required field fails here at once, instead
                        // of being reported later as missing.
                        throw JsonErrors.unexpectedNull("action", "action", reader)
                    }
                }

                2 -> {
                    performedAt = this.instantAdapter.fromJson(reader)
                    if (performedAt == null) {
                        throw JsonErrors.unexpectedNull("performedAt", "performedAt", reader)
                    }
                }

                3 -> {
                    context = this.contextAdapter.fromJson(reader)
                    if (context == null) {
                        throw JsonErrors.unexpectedNull("context", "context", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Missing required keys are checked in the order action, performedAt, context. For
        // example, an object holding only sessionId fails on action first.
        if (action == null) {
            throw JsonErrors.missingProperty("action", "action", reader)
        } else if (performedAt == null) {
            throw JsonErrors.missingProperty("performedAt", "performedAt", reader)
        } else if (context != null) {
            return CalviNorEventRequest(sessionId, action, performedAt, context)
        } else {
            throw JsonErrors.missingProperty("context", "context", reader)
        }
    }

    override fun toJson(writer: JsonWriter, value: CalviNorEventRequest?) {
        if (value == null) {
            // A null value is rejected outright. Callers that need to write null must wrap this
            // adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("sessionId")
            this.nullableStringAdapter.toJson(writer, value.sessionId)
            writer.name("action")
            this.actionAdapter.toJson(writer, value.action)
            writer.name("performedAt")
            this.instantAdapter.toJson(writer, value.performedAt)
            writer.name("context")
            this.contextAdapter.toJson(writer, value.context)
            writer.endObject()
        }
    }

    /**
     * Gives the adapter a readable name that includes the request type, e.g. for debugging output.
     */
    override fun toString(): String =
        StringBuilder(41).append("GeneratedJsonAdapter(").append("CalviNorEventRequest").append(')').toString()
}
