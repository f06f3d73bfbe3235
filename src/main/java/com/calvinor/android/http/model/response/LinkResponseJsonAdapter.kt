/*
 * Turns a JSON object with one required "link" member into a LinkResponse and writes it back,
 * handing the member's own contents to Moshi's ApiLink adapter. Reading fails with a
 * JsonDataException when the link is null or absent, and writing needs a non-null value.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiLink
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * LinkResponse's adapter, as Moshi's code generation writes it: the object's "link", which must be
 * present and not null.
 */
class LinkResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LinkResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("link")

    private val apiLinkAdapter: JsonAdapter<ApiLink> = moshi.adapter(ApiLink::class.java, emptySet(), "link")

    override fun fromJson(reader: JsonReader): LinkResponse {
        var link: ApiLink? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated "link" key overwrites the earlier value; an explicit JSON null fails
                // at once, naming the property and the reader's path.
                0 -> link = apiLinkAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("link", "link", reader)
                -1 -> {
                    // selectName consumes no name when it returns -1, so the name and then its
                    // value are skipped, which lets unknown keys pass.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is checked only after the whole object is read, so a body without "link" fails here
        // and not inside the loop.
        return LinkResponse(link = link ?: throw JsonErrors.missingProperty("link", "link", reader))
    }

    override fun toJson(writer: JsonWriter, value: LinkResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("link")
        apiLinkAdapter.toJson(writer, value.link)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LinkResponse)"
}
