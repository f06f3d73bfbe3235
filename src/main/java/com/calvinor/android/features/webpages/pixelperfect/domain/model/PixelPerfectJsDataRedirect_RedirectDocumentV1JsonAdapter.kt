/*
 * Converts between a JSON object and a RedirectDocumentV1 through Moshi, with a required string
 * "url" and an optional "document". Reading walks the object's names once and routes each to the
 * String adapter or the ApiLocalizedDocument adapter. The value is built only after the object
 * closes. Writing emits both fields in a fixed order.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.calvinor.android.http.model.ApiLocalizedDocument
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class PixelPerfectJsDataRedirect_RedirectDocumentV1JsonAdapter(moshi: Moshi) : JsonAdapter<PixelPerfectJsDataRedirect.RedirectDocumentV1>() {
    /**
     * Branch numbers in fromJson are positions in this list, so url is 0 and document is 1;
     * reordering it means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "document")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    private val nullableApiLocalizedDocumentAdapter: JsonAdapter<ApiLocalizedDocument?> = moshi.adapter(ApiLocalizedDocument::class.java, emptySet(), "document")

    override fun fromJson(reader: JsonReader): PixelPerfectJsDataRedirect.RedirectDocumentV1 {
        reader.beginObject()
        var url: String? = null
        var document: ApiLocalizedDocument? = null
        while (reader.hasNext()) {
            // A repeated name overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for url fails here with a JsonDataException, while an
                    // absent url is caught only after the loop.
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                }
                // A null or missing document both leave the field null, and nothing is thrown.
                1 -> document = nullableApiLocalizedDocumentAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PixelPerfectJsDataRedirect.RedirectDocumentV1(
            url = url ?: throw Util.missingProperty("url", "url", reader),
            document = document
        )
    }

    override fun toJson(writer: JsonWriter, value: PixelPerfectJsDataRedirect.RedirectDocumentV1?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("document")
        nullableApiLocalizedDocumentAdapter.toJson(writer, value.document)
        writer.endObject()
    }

    /**
     * The capacity 67 is 21 characters of prefix, 45 of type name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(67).append("GeneratedJsonAdapter(").append("PixelPerfectJsDataRedirect.RedirectDocumentV1").append(')').toString()
}
