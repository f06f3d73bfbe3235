/*
 * Converts DbNotificationSender to and from a JSON object. Keys are matched against a fixed option
 * list, and each value is decoded by one of two string adapters taken from Moshi at construction.
 * Values collect in local variables until the object closes. Two fields are then checked for
 * presence: id and organizationId. Unknown keys are skipped, and a repeated key keeps its last
 * value. Writing emits all six keys in declaration order.
 */
package com.calvinor.android.features.notification.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

public class DbNotificationSenderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DbNotificationSender>() {
    /**
     * Option indices 0 to 5 line up with the when branches in fromJson, so a new key must be
     * appended here and given a matching branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "organizationId",
            "firstName", "fullName", "lastName", "profilePictureUrl")

    /**
     * This non-null adapter is shared by id and organizationId; it still returns null for a JSON
     * null, which the callers turn into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * A single nullable adapter decodes all four optional string fields; the label argument only
     * affects error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "firstName")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("DbNotificationSender").append(')')
    }

    override fun fromJson(reader: JsonReader): DbNotificationSender {
        var id: String? = null
        var organizationId: String? = null
        var firstName: String? = null
        var fullName: String? = null
        var lastName: String? = null
        var profilePictureUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id",
                        reader)

                // organizationId follows the same rule as id: a JSON null throws here, and an
                // absent key fails after the object closes.
                1 -> organizationId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                        "organizationId", "organizationId", reader)

                2 -> firstName = nullableStringAdapter.fromJson(reader)
                3 -> fullName = nullableStringAdapter.fromJson(reader)
                4 -> lastName = nullableStringAdapter.fromJson(reader)
                5 -> profilePictureUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unrecognised key is not consumed by selectName, so the name and its whole
                    // value, including nested objects, are skipped together.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence is checked only here. For example, {"id":"a"} passes the loop and then fails on
        // organizationId, while absent name and picture fields simply stay null.
        return DbNotificationSender(
            id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
            organizationId = organizationId ?: throw JsonErrors.missingProperty("organizationId",
                    "organizationId", reader),
            firstName = firstName,
            fullName = fullName,
            lastName = lastName,
            profilePictureUrl = profilePictureUrl,
        )
    }

    override fun toJson(writer: JsonWriter, value_: DbNotificationSender?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("organizationId")
        // Both required fields are written through the same adapter that reads them, so a value
        // that has been written reads back unchanged.
        stringAdapter.toJson(writer, value_.organizationId)
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value_.firstName)
        writer.name("fullName")
        nullableStringAdapter.toJson(writer, value_.fullName)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value_.lastName)
        writer.name("profilePictureUrl")
        nullableStringAdapter.toJson(writer, value_.profilePictureUrl)
        writer.endObject()
    }
}
