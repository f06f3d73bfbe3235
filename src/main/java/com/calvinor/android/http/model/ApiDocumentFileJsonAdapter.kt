/*
 * Converts ApiDocumentFile objects to and from JSON objects with sixteen keys, reading values
 * through one shared nullable String adapter and one nullable Int adapter. fromJson stores each
 * known key in a local and clears a bit in a mask for every key it sees. When all sixteen keys
 * appeared it calls the primary constructor; otherwise it uses a cached reflective constructor
 * that also takes the mask. toJson writes the same sixteen keys back in a fixed order. Five keys
 * map to underscore-prefixed properties: id, uid, uuid, value and blobKey.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [ApiDocumentFile].
 */
class ApiDocumentFileJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiDocumentFile>() {

    /**
     * Order matters: selectName returns the index of the matched key in this list, and fromJson's
     * when branches and bit flags depend on that index, so inserting a key means renumbering both.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "uid",
            "uuid",
            "fileId",
            "height",
            "lang",
            "mimeType",
            "name",
            "servingUrl",
            "type",
            "url",
            "value",
            "blobKey",
            "width",
            "focalUrl",
            "downloadUrl"
        )

    /**
     * One adapter serves all fourteen String properties, even though the label passed last names
     * only the first of them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "_id"
        )

    /**
     * Uses the boxed Int type, so a JSON null becomes a null height or width instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "height"
        )

    @Volatile
    private var constructorRef:
        Constructor<ApiDocumentFile>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"ApiDocumentFile"})"
    }

    override fun fromJson(reader: JsonReader): ApiDocumentFile {
        var _id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var fileId: String? = null
        var height: Int? = null
        var lang: String? = null
        var mimeType: String? = null
        var name: String? = null
        var servingUrl: String? = null
        var type: String? = null
        var url: String? = null
        var value: String? = null
        var blobKey: String? = null
        var width: Int? = null
        var focalUrl: String? = null
        var downloadUrl: String? = null
        // Starts with all 32 bits set, and each key that is read clears its own bit, so a set bit
        // in the low sixteen marks a key absent from the JSON. A key given as JSON null still
        // clears its bit, so an explicit null replaces the property's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means a name not in options; both the name and its value are skipped,
            // so unknown keys are ignored. A repeated key is read again and the later value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    _id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    fileId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    height = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    lang = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    mimeType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    servingUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    value = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    blobKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    width = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    focalUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    downloadUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
            }
        }
        reader.endObject()
        // Equals 0xffff0000 only when all sixteen low bits were cleared, meaning every key
        // appeared. Example: JSON holding only id and height leaves -1 and ~0x1 and ~0x10 =
        // 0xffffffee, which takes the else branch.
        if (mask0 == 0xffff0000.toInt()) {
            return ApiDocumentFile(
                _id = _id,
                _uid = uid,
                _uuid = uuid,
                fileId = fileId,
                height = height,
                lang = lang,
                mimeType = mimeType,
                name = name,
                servingUrl = servingUrl,
                type = type,
                url = url,
                _value = value,
                _blobKey = blobKey,
                width = width,
                focalUrl = focalUrl,
                downloadUrl = downloadUrl
            )
        } else {
            // Some properties were absent: the synthetic constructor applies their defaults from the mask.
            val localConstructor: Constructor<ApiDocumentFile> = this.constructorRef
                ?: ApiDocumentFile::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments must follow the parameter order of the lookup above: sixteen values, then
            // the mask, whose set bits tell the constructor which parameters get defaults, then
            // null for the marker slot.
            return localConstructor.newInstance(
                _id,
                uid,
                uuid,
                fileId,
                height,
                lang,
                mimeType,
                name,
                servingUrl,
                type,
                url,
                value,
                blobKey,
                width,
                focalUrl,
                downloadUrl,
                mask0,
                null
            )
        }
    }

    /**
     * Every key is written in a fixed order, regardless of which keys were present when the object
     * was read; with Moshi's default writer settings, a name whose value is null is dropped rather
     * than written as null.
     */
    override fun toJson(writer: JsonWriter, value_: ApiDocumentFile?) {
        // Null is rejected here; callers that need null support wrap this adapter with nullSafe(),
        // which handles null before this method runs.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_._id)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_._uid)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_._uuid)
        writer.name("fileId")
        nullableStringAdapter.toJson(writer, value_.fileId)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value_.height)
        writer.name("lang")
        nullableStringAdapter.toJson(writer, value_.lang)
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
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_._value)
        writer.name("blobKey")
        nullableStringAdapter.toJson(writer, value_._blobKey)
        writer.name("width")
        nullableIntAdapter.toJson(writer, value_.width)
        writer.name("focalUrl")
        nullableStringAdapter.toJson(writer, value_.focalUrl)
        writer.name("downloadUrl")
        nullableStringAdapter.toJson(writer, value_.downloadUrl)
        writer.endObject()
    }
}
