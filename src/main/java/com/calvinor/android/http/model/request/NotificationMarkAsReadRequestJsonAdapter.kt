/*
 * Reads and writes the single-key body that marks a notification as read. fromJson loops over the
 * object, keeps notificationId and skips any other key, and it fails if the id is null or never
 * appears. toJson writes the one key, and a null request throws unless the adapter is wrapped in
 * nullSafe().
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

/** Moshi adapter for NotificationMarkAsReadRequest, in the generated form. */
class NotificationMarkAsReadRequestJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationMarkAsReadRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("notificationId")

    /**
     * Moshi's String adapter returns null for a JSON null, and the elvis check in fromJson turns
     * that into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "notificationId")

    override fun fromJson(reader: JsonReader): NotificationMarkAsReadRequest {
        var notificationId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If the key appears more than once, the last value read wins, since each
                // occurrence overwrites the local.
                0 -> notificationId = stringAdapter.fromJson(reader)
                    ?: throw JsonErrors.unexpectedNull("notificationId", "notificationId", reader)
            }
        }
        reader.endObject()
        // The missing-key check runs only after the whole object has been consumed.
        return NotificationMarkAsReadRequest(
            notificationId = notificationId ?: throw JsonErrors.missingProperty("notificationId", "notificationId", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: NotificationMarkAsReadRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("notificationId")
        stringAdapter.toJson(writer, value_.notificationId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NotificationMarkAsReadRequest)"
}
