/*
 * Converts DbTag to and from a JSON object with the string keys "id" and "label", sharing one
 * Moshi String adapter for both values. Parsing accepts keys in any order and ignores unknown
 * ones. A key present with a null value fails at once, while an absent key fails only after
 * endObject, when the DbTag is built.
 */
package com.calvinor.android.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

public class DbTagJsonAdapter(moshi: Moshi) : JsonAdapter<DbTag>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "label")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * 27 is exactly 21 prefix characters, plus 5 for DbTag, plus 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("DbTag").append(')') }

    public override fun fromJson(reader: JsonReader): DbTag {
        var id: String? = null
        var label: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives -1 for any key outside options; both the name and its value are
            // skipped so the reader stays aligned on the next key.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                1 -> label = stringAdapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("label", "label", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DbTag(
                id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
                label = label ?: throw JsonErrors.missingProperty("label", "label", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, `value`: DbTag?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, `value`.id)
        writer.name("label")
        stringAdapter.toJson(writer, `value`.label)
        writer.endObject()
    }
}
