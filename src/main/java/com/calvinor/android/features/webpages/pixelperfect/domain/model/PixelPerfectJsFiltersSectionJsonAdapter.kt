/*
 * Reads and writes PixelPerfectJsFiltersSection as a JSON object whose only known key is
 * metadataIds, a list of strings. The list is parsed through a parameterized List<String> adapter
 * from Moshi. No key is required, so an empty object yields a section whose list is null.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class PixelPerfectJsFiltersSectionJsonAdapter(moshi: Moshi) : JsonAdapter<PixelPerfectJsFiltersSection>() {
    private val options: JsonReader.Options = JsonReader.Options.of("metadataIds")

    /**
     * The adapter is requested for the parameterized type List<String> so each element is read as
     * a string.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "metadataIds")
    public override fun fromJson(reader: JsonReader): PixelPerfectJsFiltersSection {
        var metadataIds: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null or an absent key both leave metadataIds null. An empty array gives
                // an empty list, so callers can tell those cases apart. A repeated key keeps the
                // last list.
                0 -> metadataIds = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips any key other than metadataIds together with its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PixelPerfectJsFiltersSection(
            metadataIds = metadataIds,
        )
    }

    public override fun toJson(writer: JsonWriter, value: PixelPerfectJsFiltersSection?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("metadataIds")
        // A null list is written as JSON null or dropped, depending on the writer's serializeNulls
        // setting.
        nullableListOfStringAdapter.toJson(writer, value.metadataIds)
        writer.endObject()
    }

    /**
     * 50 = 21 prefix characters + 28 type-name characters + 1 parenthesis.
     */
    public override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("PixelPerfectJsFiltersSection").append(')')
    }
}
