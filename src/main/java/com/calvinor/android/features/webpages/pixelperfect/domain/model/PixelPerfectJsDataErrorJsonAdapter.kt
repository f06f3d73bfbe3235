/*
 * Reads and writes PixelPerfectJsDataError with Moshi by matching each JSON name against a fixed
 * options table and delegating each value to a per-field adapter built from the shared Moshi
 * instance. Unknown names are skipped, so extra keys from the page never break parsing.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class PixelPerfectJsDataErrorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PixelPerfectJsDataError>() {

    /**
     * The order here sets the indexes that selectName returns, which are 0 for "type" and 1 for
     * "view"; reordering these names would swap the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "view",
    )

    private val nullableErrorTypeAdapter: JsonAdapter<ErrorType?> = moshi.adapter(
        ErrorType::class.java,
        emptySet(),
        "type",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "view",
    )

    override fun fromJson(reader: JsonReader): PixelPerfectJsDataError {
        var type: ErrorType? = null
        var view: String? = null

        // Neither field is required: a missing key leaves it null, so {} yields an error with type
        // and view both null.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name not in options, and that case is handled by the
            // skip branch.
            when (reader.selectName(options)) {
                0 -> type = nullableErrorTypeAdapter.fromJson(reader)
                1 -> view = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well as the name, or the reader would be left
                    // in front of an unread value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PixelPerfectJsDataError(
            type = type,
            view = view,
        )
    }

    override fun toJson(writer: JsonWriter, value: PixelPerfectJsDataError?) {
        // Null is rejected outright; writing a nullable value needs the nullSafe wrapper that the
        // message names.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableErrorTypeAdapter.toJson(writer, value.type)
        writer.name("view")
        nullableStringAdapter.toJson(writer, value.view)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("PixelPerfectJsDataError")
            .append(')')
    }
}
