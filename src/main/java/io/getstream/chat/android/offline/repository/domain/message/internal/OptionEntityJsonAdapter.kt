/*
 * Reads and writes OptionEntity as a JSON object with two required string keys, id and text, using
 * one shared Moshi string adapter. Both keys must be present and non-null when reading, while
 * unknown keys are skipped.
 */
package io.getstream.chat.android.offline.repository.domain.message.internal

import com.squareup.moshi.internal.Util as JsonErrors
import annotations.AnnotationSets
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class OptionEntityJsonAdapter(moshi: Moshi) : JsonAdapter<OptionEntity>() {

    /** Holds the field names for this object. */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "text")

    /** Delegate adapter for the string properties. */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, AnnotationSets.noAnnotations(), "id")

    override fun fromJson(reader: JsonReader): OptionEntity {
        reader.beginObject()
        var id: String? = null
        var text: String? = null
        while (reader.hasNext()) {
            // Index 0 is id and 1 is text, following the options order; -1 marks any other name.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                    "id",
                    "id",
                    reader,
                )
                1 -> text = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                    "text",
                    "text",
                    reader,
                )
                else -> {
                    // selectName leaves the unmatched name unconsumed, so the name and then its
                    // value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example {"id":"a"} gets through the loop but fails here with missingProperty for
        // text, while {"id":"a","text":null} fails earlier with unexpectedNull.
        return OptionEntity(
            id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
            text = text ?: throw JsonErrors.missingProperty("text", "text", reader),
        )
    }

    /**
     * A null value throws at once; callers writing optional values need this adapter wrapped with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: OptionEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.endObject()
    }

    /**
     * The capacity of 34 is 21 prefix characters, 12 for the type name and one closing
     * parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("OptionEntity").append(')')
    }
}
