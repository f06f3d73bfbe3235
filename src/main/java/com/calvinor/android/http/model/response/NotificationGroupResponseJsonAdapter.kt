/*
 * Reads and writes a NotificationGroupResponse as a JSON object whose one required member,
 * "notificationGroup", passes through Moshi's ApiNotificationGroup adapter. fromJson walks the
 * object's members, keeps the last value under that key, skips every other key and then builds the
 * response, while toJson writes the single member. A null or missing group ends reading with a
 * JsonDataException.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiNotificationGroup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

/** Moshi adapter for NotificationGroupResponse (the answer to setRead), in the generated form. */
class NotificationGroupResponseJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationGroupResponse>() {
    /**
     * The prepared options let selectName return 0 for "notificationGroup" and -1 for any other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("notificationGroup")

    private val groupAdapter: JsonAdapter<ApiNotificationGroup> =
        moshi.adapter(ApiNotificationGroup::class.java, emptySet(), "notificationGroup")

    override fun fromJson(reader: JsonReader): NotificationGroupResponse {
        var notificationGroup: ApiNotificationGroup? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> notificationGroup = groupAdapter.fromJson(reader)
                    ?: throw JsonErrors.unexpectedNull("notificationGroup", "notificationGroup", reader)
            }
        }
        reader.endObject()
        // For example, {"notificationGroup":{...},"extra":1} gives the group and ignores "extra",
        // while {} throws missingProperty.
        return NotificationGroupResponse(
            notificationGroup ?: throw JsonErrors.missingProperty("notificationGroup", "notificationGroup", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: NotificationGroupResponse?) {
        // Callers that may pass null must wrap the adapter with nullSafe(), which writes JSON null
        // instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("notificationGroup")
        groupAdapter.toJson(writer, value_.notificationGroup)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NotificationGroupResponse)"
}
