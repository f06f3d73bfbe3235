/*
 * Reads a notification group, made of its optional list of actions and the notification they
 * belong to, and writes both back. The list is read with a List<ApiNotificationAction> adapter
 * from Moshi, so each element goes through whatever adapter Moshi holds for ApiNotificationAction.
 * The notification goes through the ApiNotification adapter. A group whose notification is null or
 * missing fails with JsonDataException. A missing or null actions key gives null, not an empty
 * list.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * An adapter for [ApiNotificationGroup], as Moshi's code generation writes it for the class's
 * `@JsonClass(generateAdapter = true)`: "actions" and "notification", the second required.
 */
internal class ApiNotificationGroupJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiNotificationGroup>() {

    private val options: JsonReader.Options = JsonReader.Options.of("actions", "notification")

    /**
     * Types.newParameterizedType builds the List<ApiNotificationAction> type, so Moshi returns a
     * collection adapter for that element type.
     */
    private val nullableListOfApiNotificationActionAdapter: JsonAdapter<List<ApiNotificationAction>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiNotificationAction::class.java), emptySet(), "actions")

    private val apiNotificationAdapter: JsonAdapter<ApiNotification> =
        moshi.adapter(ApiNotification::class.java, emptySet(), "notification")

    override fun fromJson(reader: JsonReader): ApiNotificationGroup {
        var actions: List<ApiNotificationAction>? = null
        var notification: ApiNotification? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> actions = nullableListOfApiNotificationActionAdapter.fromJson(reader)
                // A JSON null notification fails at once rather than producing a group with no
                // notification.
                1 -> notification = apiNotificationAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'notification' was null at ${reader.path}")
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // actions stays null when its key is absent; only the notification is checked for absence.
        return ApiNotificationGroup(
            actions = actions,
            notification = notification ?: throw JsonDataException("Required value 'notification' missing at ${reader.path}"),
        )
    }

    /**
     * Null groups are refused; wrap the adapter in nullSafe() to allow them.
     */
    override fun toJson(writer: JsonWriter, value_: ApiNotificationGroup?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actions")
        nullableListOfApiNotificationActionAdapter.toJson(writer, value_.actions)
        writer.name("notification")
        apiNotificationAdapter.toJson(writer, value_.notification)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiNotificationGroup)"
}
