/*
 * Converts DbNotificationAdditionalContext to and from a JSON object with the keys
 * registrationStatus and reason. Each value is handed to an adapter that Moshi supplies once, at
 * construction. Reading accepts the keys in any order, lets a repeated key overwrite the earlier
 * value, skips unknown keys, and checks the required status only after the object closes. Writing
 * emits both keys in a fixed order.
 */
package com.calvinor.android.features.notification.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors
import android.community.database.RsvpStatus

@Suppress("unused")
internal class DbNotificationAdditionalContextJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DbNotificationAdditionalContext>() {

    /**
     * selectName returns the position in this list, so 0 means registrationStatus and 1 means
     * reason in the when below.
     */
    private val options = JsonReader.Options.of("registrationStatus", "reason")
    private val dbRegistrationStatusAdapter: JsonAdapter<RsvpStatus> = moshi.adapter(RsvpStatus::class.java, emptySet(), "registrationStatus")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "reason")

    override fun fromJson(reader: JsonReader): DbNotificationAdditionalContext {
        reader.beginObject()
        var registrationStatus: RsvpStatus? = null
        var reason: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present but holds null fails here, while an absent key is
                    // caught after endObject.
                    registrationStatus = dbRegistrationStatusAdapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("registrationStatus", "registrationStatus", reader)
                }
                1 -> {
                    reason = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // When selectName finds no match it returns -1 and leaves the name unread, so
                    // both the name and the value must be skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (registrationStatus == null) {
            throw JsonErrors.missingProperty("registrationStatus", "registrationStatus", reader)
        }

        return DbNotificationAdditionalContext(
            registrationStatus = registrationStatus,
            reason = reason
        )
    }

    /**
     * A null value throws, so callers holding a nullable value need the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value: DbNotificationAdditionalContext?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("registrationStatus")
        dbRegistrationStatusAdapter.toJson(writer, value.registrationStatus)
        writer.name("reason")
        nullableStringAdapter.toJson(writer, value.reason)
        writer.endObject()
    }

    /**
     * The capacity 53 is the exact length of the result: 21 for the prefix, 31 for the class name
     * and 1 for the parenthesis.
     */
    override fun toString() = buildString(53) {
        append("GeneratedJsonAdapter(").append("DbNotificationAdditionalContext").append(')')
    }
}
