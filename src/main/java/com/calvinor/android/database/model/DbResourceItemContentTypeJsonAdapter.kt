/*
 * Reads and writes DbResourceItemContentType as a JSON object with the keys "id" and "name". It
 * uses a String adapter and a DbLocalizedString2 adapter that Moshi supplies once, at
 * construction. fromJson collects the keys in any order into nullable locals and skips unknown
 * keys. It builds the object only after the whole JSON object is consumed. toJson emits both keys
 * in a fixed order.
 */
package com.calvinor.android.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

public class DbResourceItemContentTypeJsonAdapter(moshi: Moshi) : JsonAdapter<DbResourceItemContentType>() {
    /**
     * The index order is the contract with the when in fromJson: 0 selects id and 1 selects name,
     * so reordering these strings would swap the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val dbLocalizedString2Adapter: JsonAdapter<DbLocalizedString2> =
            moshi.adapter(DbLocalizedString2::class.java, emptySet(), "name")

    /**
     * The capacity 47 is the exact length: 21 for the prefix, 25 for the type name and 1 for the
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("DbResourceItemContentType").append(')') }

    public override fun fromJson(reader: JsonReader): DbResourceItemContentType {
        var id: String? = null
        var name: DbLocalizedString2? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                1 -> name = dbLocalizedString2Adapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("name", "name", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DbResourceItemContentType(
                id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
                name = name ?: throw JsonErrors.missingProperty("name", "name", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, `value`: DbResourceItemContentType?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, `value`.id)
        writer.name("name")
        dbLocalizedString2Adapter.toJson(writer, `value`.name)
        writer.endObject()
    }
}
