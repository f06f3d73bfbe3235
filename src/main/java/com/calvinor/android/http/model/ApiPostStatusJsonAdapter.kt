/*
 * Reads and writes a post status: three optional identifiers and a localized title. The title goes
 * through the LocalizedString adapter that Moshi provides and fills the property name; it must be
 * present and non-null. id, uid and uuid fill _id, _uid and _uuid and default to null. toJson
 * writes the four keys back in the order of options, under their JSON names.
 */
package com.calvinor.android.http.model

import app.feed2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * Reads and writes ApiPostStatus without reflection; the keys are optional and passed as null
 * when absent, the title is required.
 */
class ApiPostStatusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiPostStatus>() {

    /**
     * This order fixes the indexes used by fromJson: 0 id, 1 uid, 2 uuid, 3 title.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "uuid", "title")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "_id")

    /**
     * Non-null LocalizedString adapter, used for the title.
     */
    private val localizedStringAdapter: JsonAdapter<LocalizedString> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): ApiPostStatus {
        var id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var name: LocalizedString? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> uid = nullableStringAdapter.fromJson(reader)
                2 -> uuid = nullableStringAdapter.fromJson(reader)
                // A null title fails at once, and the error names both name and title.
                3 -> name = localizedStringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("name", "title", reader)
                else -> {
                    // Unknown keys are skipped, so new server fields don't break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A status without any title key fails here. For example, {"id":"a"} gives a
        // missingProperty error for name.
        return ApiPostStatus(
            _id = id,
            _uid = uid,
            _uuid = uuid,
            name = name ?: throw JsonErrors.missingProperty("name", "title", reader),
        )
    }

    /**
     * Refuses null statuses; use nullSafe() for optional ones.
     */
    override fun toJson(writer: JsonWriter, value_: ApiPostStatus?) {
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
        writer.name("title")
        localizedStringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiPostStatus)"
}
