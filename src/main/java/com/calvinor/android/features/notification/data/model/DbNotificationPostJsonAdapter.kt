/*
 * Converts DbNotificationPost to and from a JSON object. It matches each key against a fixed
 * option list and hands the value to a per-type adapter, which is fetched once from the Moshi
 * instance at construction. Reading gathers values into local nullable variables and builds the
 * object only after the closing brace, so key order does not matter and a repeated key keeps its
 * last value. Writing emits all four keys in declaration order.
 */
package com.calvinor.android.features.notification.data.model

import app.storage.model.DbLocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

public class DbNotificationPostJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DbNotificationPost>() {
    /**
     * The index of each key here is what the when branches in fromJson match on, so adding or
     * reordering a key means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "authorId", "excerpt",
            "title")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "authorId")

    /**
     * One adapter serves both excerpt and title; the last argument only names the field in Moshi's
     * error reporting.
     */
    private val nullableDbLocalizedStringAdapter: JsonAdapter<DbLocalizedString?> =
            moshi.adapter(DbLocalizedString::class.java, emptySet(), "excerpt")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("DbNotificationPost").append(')')
    }

    override fun fromJson(reader: JsonReader): DbNotificationPost {
        var id: String? = null
        var authorId: String? = null
        var excerpt: DbLocalizedString? = null
        var title: DbLocalizedString? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id fails at once here, while an id that is absent is caught only
                // after the object ends.
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id",
                        reader)

                1 -> authorId = nullableStringAdapter.fromJson(reader)
                2 -> excerpt = nullableDbLocalizedStringAdapter.fromJson(reader)
                3 -> title = nullableDbLocalizedStringAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 without consuming an unmatched name, so both the name
                    // and its value must be skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DbNotificationPost(
            id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
            authorId = authorId,
            excerpt = excerpt,
            title = title,
        )
    }

    override fun toJson(writer: JsonWriter, value_: DbNotificationPost?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("authorId")
        // A null optional field goes through the nullable adapter; whether it appears as a JSON
        // null depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.authorId)
        writer.name("excerpt")
        nullableDbLocalizedStringAdapter.toJson(writer, value_.excerpt)
        writer.name("title")
        nullableDbLocalizedStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
