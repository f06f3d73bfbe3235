/*
 * Maps DbTagLegacy to a JSON object with "id" as a string and "name" as a DbLocalizedString, each
 * handled by an adapter that Moshi resolves when this adapter is created. fromJson fills nullable
 * locals as the keys arrive in any order, so a repeated key keeps its last value. toJson writes
 * id, then name, and requires a non-null value.
 */
package com.calvinor.android.database.model

import app.storage.model.DbLocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

public class DbTagLegacyJsonAdapter(moshi: Moshi) : JsonAdapter<DbTagLegacy>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val dbLocalizedStringAdapter: JsonAdapter<DbLocalizedString> =
            moshi.adapter(DbLocalizedString::class.java, emptySet(), "name")

    public override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("DbTagLegacy").append(')') }

    public override fun fromJson(reader: JsonReader): DbTagLegacy {
        var id: String? = null
        var name: DbLocalizedString? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                1 -> name = dbLocalizedStringAdapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("name", "name", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked only here, after endObject; for example, {"id":"a"} parses
        // fully and then fails on name.
        return DbTagLegacy(
                id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
                name = name ?: throw JsonErrors.missingProperty("name", "name", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, `value`: DbTagLegacy?) {
        // A null value throws here rather than being written as JSON null; callers needing null
        // output use the nullSafe wrapper named in the message.
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, `value`.id)
        writer.name("name")
        dbLocalizedStringAdapter.toJson(writer, `value`.name)
        writer.endObject()
    }
}
