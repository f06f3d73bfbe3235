/*
 * Converts DbNotificationShareableContent to and from a JSON object. Each key is matched against a
 * fixed option list, and the value goes either to a string adapter for id or to a shared
 * localized-string adapter for the other three fields. Fields are gathered in locals and checked
 * only after the object closes, so key order is free and unknown keys are ignored. Writing emits
 * the four keys in declaration order.
 */
package com.calvinor.android.features.notification.data.model

import app.storage.model.DbLocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

public class DbNotificationShareableContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DbNotificationShareableContent>() {
    /**
     * These positions map to the numbered branches in fromJson; a reordering here must be mirrored
     * there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "link", "programName",
            "title")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * One adapter handles link, programName and title; the "link" label only names the field in
     * error reports.
     */
    private val nullableDbLocalizedStringAdapter: JsonAdapter<DbLocalizedString?> =
            moshi.adapter(DbLocalizedString::class.java, emptySet(), "link")

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("DbNotificationShareableContent").append(')')
    }

    override fun fromJson(reader: JsonReader): DbNotificationShareableContent {
        var id: String? = null
        var link: DbLocalizedString? = null
        var programName: DbLocalizedString? = null
        var title: DbLocalizedString? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id is rejected immediately, which is separate from the
                // missing-key check made after the loop.
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id",
                        reader)

                1 -> link = nullableDbLocalizedStringAdapter.fromJson(reader)
                2 -> programName = nullableDbLocalizedStringAdapter.fromJson(reader)
                3 -> title = nullableDbLocalizedStringAdapter.fromJson(reader)
                -1 -> {
                    // An unmatched name is left unread by selectName, so it and its value are both
                    // skipped before the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only id can fail at this point. For example, {"id":"x","title":null} yields an object
        // with a null link, programName and title.
        return DbNotificationShareableContent(
            id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
            link = link,
            programName = programName,
            title = title,
        )
    }

    override fun toJson(writer: JsonWriter, value_: DbNotificationShareableContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("link")
        nullableDbLocalizedStringAdapter.toJson(writer, value_.link)
        writer.name("programName")
        nullableDbLocalizedStringAdapter.toJson(writer, value_.programName)
        writer.name("title")
        nullableDbLocalizedStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
