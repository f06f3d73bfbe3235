/*
 * Moshi adapter that converts DbDocumentFile to and from a JSON object by hand. fromJson reads
 * properties in any order into local variables, matching names through one Options table. It
 * builds the object only after the closing brace is read and the two required fields are confirmed
 * present. toJson writes the thirteen properties back in declared order. Four delegate adapters,
 * built once from the given Moshi, handle the value types: nullable String, non-null String,
 * nullable Int and Boolean.
 */
package com.calvinor.android.features.community.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DbDocumentFileJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DbDocumentFile>() {

    /**
     * A name's position in this list is the index selectName returns, so the when branches in
     * fromJson must follow the same order; inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "fileId", "height", "isUploaded", "lang", "mimeType", "name", "servingUrl",
        "type", "url", "focalUrl", "value", "width", "downloadUrl"
    )

    /**
     * Shared by all nine nullable String properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "fileId"
    )

    /**
     * Int::class.javaObjectType asks for the boxed Integer type, so a JSON null can map to a null
     * height or width.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "height"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java, emptySet(), "isUploaded"
    )

    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "lang"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(DbDocumentFile)"
    }

    override fun fromJson(reader: JsonReader): DbDocumentFile {
        reader.beginObject()
        var fileId: String? = null
        var height: Int? = null
        // isUploaded and lang are non-null in DbDocumentFile but start as null here, so the code
        // can tell after the loop whether they were ever read.
        var isUploaded: Boolean? = null
        var lang: String? = null
        var mimeType: String? = null
        var name: String? = null
        var servingUrl: String? = null
        var type: String? = null
        var url: String? = null
        var focalUrl: String? = null
        var value: String? = null
        var width: Int? = null
        var downloadUrl: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for a name not in options; both the name and its value
                    // are skipped, so a field such as "extra": {...} is dropped without error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> fileId = nullableStringAdapter.fromJson(reader)
                1 -> height = nullableIntAdapter.fromJson(reader)
                2 -> {
                    isUploaded = booleanAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails right here with
                    // unexpectedNull, while a field that was never sent is caught after the loop
                    // by missingProperty.
                    if (isUploaded == null) {
                        throw Util.unexpectedNull(
                            "isUploaded",
                            "isUploaded",
                            reader
                        )
                    }
                }
                3 -> {
                    lang = stringAdapter.fromJson(reader)
                    if (lang == null) {
                        throw Util.unexpectedNull(
                            "lang",
                            "lang",
                            reader
                        )
                    }
                }
                4 -> {
                    mimeType = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    name = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    servingUrl = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    type = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    url = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    focalUrl = nullableStringAdapter.fromJson(reader)
                }
                10 -> {
                    value = nullableStringAdapter.fromJson(reader)
                }
                11 -> {
                    width = nullableIntAdapter.fromJson(reader)
                }
                12 -> {
                    downloadUrl = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Example: {"lang":"en"} is read to the end but throws here because isUploaded never
        // appeared; {"isUploaded":true,"lang":"en"} yields a file whose other eleven properties
        // are null.
        if (isUploaded == null) {
            throw Util.missingProperty("isUploaded", "isUploaded", reader)
        }
        if (lang == null) {
            throw Util.missingProperty("lang", "lang", reader)
        }
        return DbDocumentFile(
            fileId,
            height,
            isUploaded,
            lang,
            mimeType,
            name,
            servingUrl,
            type,
            url,
            focalUrl,
            value,
            width,
            downloadUrl
        )
    }

    /**
     * Every property name is written, and null values are passed to the nullable adapters rather
     * than skipped here, using the same delegates as fromJson.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: DbDocumentFile?
    ) {
        // A null root object is rejected; callers that need to write null must wrap this adapter
        // with nullSafe(), as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fileId")
        nullableStringAdapter.toJson(writer, value_.fileId)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value_.height)
        writer.name("isUploaded")
        booleanAdapter.toJson(writer, value_.isUploaded)
        writer.name("lang")
        stringAdapter.toJson(writer, value_.lang)
        writer.name("mimeType")
        nullableStringAdapter.toJson(writer, value_.mimeType)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("servingUrl")
        nullableStringAdapter.toJson(writer, value_.servingUrl)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("focalUrl")
        nullableStringAdapter.toJson(writer, value_.focalUrl)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.name("width")
        nullableIntAdapter.toJson(writer, value_.width)
        writer.name("downloadUrl")
        nullableStringAdapter.toJson(writer, value_.downloadUrl)
        writer.endObject()
    }
}
