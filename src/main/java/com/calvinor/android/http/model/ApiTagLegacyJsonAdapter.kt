package com.calvinor.android.http.model

import app.feed2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes ApiTagLegacy without reflection; every property is optional and passed as
 * null when absent. The id and uid keys are private to the tag, so it is written with its
 * resolved id under "id", which reads back to the same id.
 */
class ApiTagLegacyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiTagLegacy>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "uuid", "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "_id")

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): ApiTagLegacy {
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
                3 -> name = nullableLocalizedStringAdapter.fromJson(reader)
                else -> {
                    // Unknown keys are skipped, so new server fields don't break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiTagLegacy(_id = id, _uid = uid, uuid = uuid, name = name)
    }

    override fun toJson(writer: JsonWriter, value_: ApiTagLegacy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_.uuid)
        writer.name("name")
        nullableLocalizedStringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiTagLegacy)"
}
