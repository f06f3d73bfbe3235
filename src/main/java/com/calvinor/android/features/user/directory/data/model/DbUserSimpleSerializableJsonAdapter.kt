/*
 * Reads and writes DbUserSimpleSerializable by position. NAMES gives each key its index. fromJson
 * fills a ten-slot array by that index and then builds the object, and toJson walks the same list
 * in the same order. Changing the order of NAMES, or adding a property, means updating the
 * required-index check, the array size and the constructor mapping together.
 */
package com.calvinor.android.features.user.directory.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * Moshi adapter for DbUserSimpleSerializable, under the names of its properties; "id",
 * "organizationId" and "fullName" are required, the others may be absent or null.
 */
class DbUserSimpleSerializableJsonAdapter(moshi: Moshi) : JsonAdapter<DbUserSimpleSerializable>() {

    /**
     * selectName returns a key's index in NAMES, or -1 for any key not in the list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(*NAMES.toTypedArray())

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "email")

    override fun fromJson(reader: JsonReader): DbUserSimpleSerializable {
        // There is one slot per NAMES entry. A key that appears twice overwrites its slot, so the
        // last value wins.
        val values = arrayOfNulls<String>(10)
        reader.beginObject()
        while (reader.hasNext()) {
            when (val index = reader.selectName(options)) {
                // Indices 0, 1 and 3 are id, organizationId and fullName. An explicit JSON null
                // for one of them fails here, while an absent key fails further down with
                // missingProperty.
                0, 1, 3 -> values[index] = stringAdapter.fromJson(reader)
                    ?: throw JsonErrors.unexpectedNull(NAMES[index], NAMES[index], reader)
                -1 -> {
                    // Unknown keys are dropped together with their values, so the loop moves on to
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> values[index] = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return DbUserSimpleSerializable(
            id = values[0] ?: throw JsonErrors.missingProperty("id", "id", reader),
            organizationId = values[1]
                ?: throw JsonErrors.missingProperty("organizationId", "organizationId", reader),
            email = values[2],
            fullName = values[3] ?: throw JsonErrors.missingProperty("fullName", "fullName", reader),
            firstName = values[4],
            lastName = values[5],
            departmentName = values[6],
            jobTitle = values[7],
            localisationName = values[8],
            profilePictureUrl = values[9],
        )
    }

    override fun toJson(writer: JsonWriter, value: DbUserSimpleSerializable?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        val fields = listOf(
            value.id, value.organizationId, value.email, value.fullName, value.firstName,
            value.lastName, value.departmentName, value.jobTitle, value.localisationName,
            value.profilePictureUrl,
        )
        writer.beginObject()
        // Every field goes through the nullable adapter, required ones included. A null is handed
        // to the writer as null, so whether its key appears depends on the writer's serializeNulls
        // setting.
        fields.forEachIndexed { index, field ->
            writer.name(NAMES[index])
            nullableStringAdapter.toJson(writer, field)
        }
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DbUserSimpleSerializable)"

    private companion object {
        val NAMES = listOf(
            "id", "organizationId", "email", "fullName", "firstName", "lastName",
            "departmentName", "jobTitle", "localisationName", "profilePictureUrl",
        )
    }
}
