/*
 * Converts ModerationEntity to and from a JSON object through Moshi, using delegate adapters that
 * are built once in the constructor. fromJson reads the object key by key and matches each name
 * against a fixed options table, whose positions select the when branches. It holds each value in
 * a local and builds the entity only after the object closes, so a missing required key is caught
 * at the end. toJson writes all seven keys in a fixed order. The instance keeps no state between
 * calls, so one adapter can serve any number of reads and writes.
 */
package io.getstream.chat.android.offline.repository.domain.message.internal

import com.squareup.moshi.internal.Util as JsonErrors
import annotations.AnnotationSets
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ModerationEntityJsonAdapter(moshi: Moshi) : JsonAdapter<ModerationEntity>() {

    /** Holds the field names for this object. */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "action",
        "originalText",
        "textHarms",
        "imageHarms",
        "blocklistMatched",
        "semanticFilterMatched",
        "platformCircumvented",
    )

    /** Delegate adapters for the property types. */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, AnnotationSets.noAnnotations(), "action")

    /**
     * Built from the parameterized List<String> type so Moshi supplies a list adapter that reads
     * each element as a string; textHarms and imageHarms share it.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        AnnotationSets.noAnnotations(),
        "textHarms",
    )

    /**
     * Uses the same String type as stringAdapter, but fromJson assigns its result with no null
     * check, so blocklistMatched and semanticFilterMatched may end up null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, AnnotationSets.noAnnotations(), "blocklistMatched")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, AnnotationSets.noAnnotations(), "platformCircumvented")

    /**
     * Keys may arrive in any order, and a repeated key overwrites the earlier value. Every local
     * starts as null, so after the loop a null means the key never appeared.
     */
    override fun fromJson(reader: JsonReader): ModerationEntity {
        reader.beginObject()
        var action: String? = null
        var originalText: String? = null
        var textHarms: List<String>? = null
        var imageHarms: List<String>? = null
        var blocklistMatched: String? = null
        var semanticFilterMatched: String? = null
        var platformCircumvented: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required property fails here, in the middle of the object,
                // with unexpectedNull; an absent key is reported later by missingProperty.
                0 -> action = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                    "action",
                    "action",
                    reader,
                )
                1 -> originalText = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                    "originalText",
                    "originalText",
                    reader,
                )
                2 -> textHarms = listOfStringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                    "textHarms",
                    "textHarms",
                    reader,
                )
                3 -> imageHarms = listOfStringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                    "imageHarms",
                    "imageHarms",
                    reader,
                )
                // Both optional strings stay null whether the key is absent or its value is JSON
                // null.
                4 -> blocklistMatched = nullableStringAdapter.fromJson(reader)
                5 -> semanticFilterMatched = nullableStringAdapter.fromJson(reader)
                6 -> platformCircumvented = booleanAdapter.fromJson(
                    reader,
                ) ?: throw JsonErrors.unexpectedNull(
                    "platformCircumvented",
                    "platformCircumvented",
                    reader,
                )
                else -> {
                    // selectName returns -1 for a name outside options without consuming it, so
                    // the name must be skipped before its value; an extra key holding a nested
                    // object is discarded whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Required properties are checked only after endObject, so a payload lacking
        // platformCircumvented is read to its end and then rejected with missingProperty.
        reader.endObject()
        return ModerationEntity(
            action = action ?: throw JsonErrors.missingProperty("action", "action", reader),
            originalText = originalText ?: throw JsonErrors.missingProperty(
                "originalText",
                "originalText",
                reader,
            ),
            textHarms = textHarms ?: throw JsonErrors.missingProperty(
                "textHarms",
                "textHarms",
                reader,
            ),
            imageHarms = imageHarms ?: throw JsonErrors.missingProperty(
                "imageHarms",
                "imageHarms",
                reader,
            ),
            platformCircumvented = platformCircumvented ?: throw JsonErrors.missingProperty(
                "platformCircumvented",
                "platformCircumvented",
                reader,
            ),
            blocklistMatched = blocklistMatched,
            semanticFilterMatched = semanticFilterMatched,
        )
    }

    /**
     * Writes every key, including the two nullable ones; whether a null value is emitted or
     * dropped follows the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ModerationEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        stringAdapter.toJson(writer, value.action)
        writer.name("originalText")
        stringAdapter.toJson(writer, value.originalText)
        writer.name("textHarms")
        listOfStringAdapter.toJson(writer, value.textHarms)
        writer.name("imageHarms")
        listOfStringAdapter.toJson(writer, value.imageHarms)
        writer.name("blocklistMatched")
        nullableStringAdapter.toJson(writer, value.blocklistMatched)
        writer.name("semanticFilterMatched")
        nullableStringAdapter.toJson(writer, value.semanticFilterMatched)
        writer.name("platformCircumvented")
        booleanAdapter.toJson(writer, value.platformCircumvented)
        writer.endObject()
    }

    /**
     * The capacity of 38 equals the length of the built text: 21 characters of prefix, 16 for the
     * type name and one closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ModerationEntity").append(')')
    }
}
