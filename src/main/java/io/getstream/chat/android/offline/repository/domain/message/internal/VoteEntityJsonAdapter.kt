/*
 * Converts VoteEntity to and from a JSON object via Moshi, with delegate adapters for strings,
 * nullable strings and Date built once per instance. fromJson collects values in locals while
 * reading keys in any order and skips unknown keys. It builds the entity only after the object
 * closes, with five properties required and userId optional. toJson writes all six keys in a fixed
 * order. The JSON form of the dates is decided by whichever Date adapter the supplied Moshi
 * instance resolves.
 */
package io.getstream.chat.android.offline.repository.domain.message.internal

import com.squareup.moshi.internal.Util as JsonErrors
import annotations.AnnotationSets
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

internal class VoteEntityJsonAdapter(moshi: Moshi) : JsonAdapter<VoteEntity>() {

    /** Holds the field names for this object. */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "pollId",
        "optionId",
        "createdAt",
        "updatedAt",
        "userId",
    )

    /** Delegate adapters for the property types. */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, AnnotationSets.noAnnotations(), "id")

    /**
     * One instance serves both createdAt and updatedAt.
     */
    private val dateAdapter: JsonAdapter<Date> =
        moshi.adapter(Date::class.java, AnnotationSets.noAnnotations(), "createdAt")

    /**
     * Reads userId so that an absent key and an explicit null both leave it null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, AnnotationSets.noAnnotations(), "userId")

    /**
     * Every local starts as null, so after the loop a null means the key was missing; a duplicate
     * key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): VoteEntity {
        reader.beginObject()
        var id: String? = null
        var pollId: String? = null
        var optionId: String? = null
        var createdAt: Date? = null
        var updatedAt: Date? = null
        var userId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                    "id",
                    "id",
                    reader,
                )
                1 -> pollId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                    "pollId",
                    "pollId",
                    reader,
                )
                2 -> optionId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                    "optionId",
                    "optionId",
                    reader,
                )
                // A null date is rejected here at once, unlike userId, which accepts null.
                3 -> createdAt = dateAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                    "createdAt",
                    "createdAt",
                    reader,
                )
                4 -> updatedAt = dateAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                    "updatedAt",
                    "updatedAt",
                    reader,
                )
                5 -> userId = nullableStringAdapter.fromJson(reader)
                else -> {
                    // selectName returns -1 without consuming an unknown name, so the name is
                    // skipped first and then its value, whatever its nesting.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object with id, pollId, optionId and createdAt but no updatedAt gets through
        // the loop, then throws missingProperty for updatedAt after the whole object has been
        // read.
        return VoteEntity(
            id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
            pollId = pollId ?: throw JsonErrors.missingProperty("pollId", "pollId", reader),
            optionId = optionId ?: throw JsonErrors.missingProperty(
                "optionId",
                "optionId",
                reader,
            ),
            createdAt = createdAt ?: throw JsonErrors.missingProperty(
                "createdAt",
                "createdAt",
                reader,
            ),
            updatedAt = updatedAt ?: throw JsonErrors.missingProperty(
                "updatedAt",
                "updatedAt",
                reader,
            ),
            userId = userId,
        )
    }

    /**
     * A null vote throws instead of writing JSON null, so optional values need nullSafe. userId is
     * written even when it is null, subject to the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: VoteEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("pollId")
        stringAdapter.toJson(writer, value.pollId)
        writer.name("optionId")
        stringAdapter.toJson(writer, value.optionId)
        writer.name("createdAt")
        dateAdapter.toJson(writer, value.createdAt)
        writer.name("updatedAt")
        dateAdapter.toJson(writer, value.updatedAt)
        writer.name("userId")
        nullableStringAdapter.toJson(writer, value.userId)
        writer.endObject()
    }

    /**
     * The capacity of 32 is the text length: 21 prefix characters, 10 for VoteEntity and one
     * closing parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("VoteEntity").append(')')
    }
}
