/*
 * Moshi adapter for ApiSearchTab. The three required strings share one String adapter, and
 * localizedName has its own nullable LocalizedString adapter. fromJson reads keys in any order and
 * skips unknown ones. It rejects a JSON null in a required field immediately, and after the object
 * closes it fails if a required field never appeared. toJson writes the four fields in a fixed
 * order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.feed2.LocalizedString

class ApiSearchTabJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSearchTab>() {
    /**
     * The index order here drives the branches in fromJson: 0 is template, 1 is uid, 2 is kind and
     * 3 is localizedName.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("template", "uid", "kind", "localizedName")

    /**
     * Shared by template, uid and kind, which are all read and written as non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "template")

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter<LocalizedString?>(LocalizedString::class.java, emptySet(), "localizedName")

    override fun fromJson(reader: JsonReader): ApiSearchTab {
        var template: String? = null
        var uid: String? = null
        var kind: String? = null
        var localizedName: LocalizedString? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // JSON null here throws right away; a missing key is caught only after the
                    // loop ends.
                    template = this.stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull(
                            "template",
                            "template",
                            reader
                        )
                }
                1 -> {
                    uid = this.stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull(
                            "uid",
                            "uid",
                            reader
                        )
                }
                2 -> {
                    kind = this.stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull(
                            "kind",
                            "kind",
                            reader
                        )
                }
                3 -> {
                    localizedName = this.nullableLocalizedStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()

        // The checks run template, then uid, then kind, so only the first missing field is
        // reported. Example: with template present but uid and kind both absent, the error names
        // uid.
        return template?.let {
            uid?.let {
                kind?.let {
                    ApiSearchTab(template, uid, kind, localizedName)
                } ?: throw Util.missingProperty("kind", "kind", reader)
            } ?: throw Util.missingProperty("uid", "uid", reader)
        } ?: throw Util.missingProperty("template", "template", reader)

    }

    override fun toJson(writer: JsonWriter, tab: ApiSearchTab?) {
        // Null is refused; use nullSafe() for nullable writes.
        if (tab == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("template")
        stringAdapter.toJson(writer, tab.template)
        writer.name("uid")
        stringAdapter.toJson(writer, tab.uid)
        writer.name("kind")
        stringAdapter.toJson(writer, tab.kind)
        writer.name("localizedName")
        nullableLocalizedStringAdapter.toJson(writer, tab.localizedName)
        writer.endObject()
    }

    override fun toString(): String {
        // 34 is the exact length of GeneratedJsonAdapter(ApiSearchTab).
        return buildString(34) {
            append("GeneratedJsonAdapter(").append("ApiSearchTab").append(')')
        }
    }
}
