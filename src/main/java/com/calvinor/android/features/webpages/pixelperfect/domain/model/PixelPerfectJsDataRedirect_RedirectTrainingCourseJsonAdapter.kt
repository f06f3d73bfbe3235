/*
 * Serializes RedirectTrainingCourse to and from a JSON object with two required string members,
 * "url" and "id". fromJson loops until the object has no more names. Known names go through a
 * single String adapter, and unknown ones are discarded together with their values. It then fails
 * if either field never appeared. toJson writes the two names in a fixed order.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class PixelPerfectJsDataRedirect_RedirectTrainingCourseJsonAdapter(moshi: Moshi) : JsonAdapter<PixelPerfectJsDataRedirect.RedirectTrainingCourse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): PixelPerfectJsDataRedirect.RedirectTrainingCourse {
        reader.beginObject()
        var url: String? = null
        var id: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well as the name, or the next selectName would
                    // land on a value instead of a name.
                    reader.skipValue()
                }
                0 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                }
                1 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
            }
        }
        // The object is closed before the required-field checks, so every member is consumed
        // before a missing-field error is raised.
        reader.endObject()
        return PixelPerfectJsDataRedirect.RedirectTrainingCourse(
            url = url ?: throw Util.missingProperty("url", "url", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PixelPerfectJsDataRedirect.RedirectTrainingCourse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    /**
     * The capacity 71 is the 21-character prefix, the 49-character type name and one closing
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(71).append("GeneratedJsonAdapter(").append("PixelPerfectJsDataRedirect.RedirectTrainingCourse").append(')').toString()
}
