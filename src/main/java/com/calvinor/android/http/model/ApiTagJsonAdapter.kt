/*
 * Reads an ApiTag from a JSON object and writes it back as an object with "id" then "name". Keys
 * may come in any order, unknown keys are skipped, and a repeated key keeps its last value.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for ApiTag, which its @JsonClass names: the id is required, the name may be absent.
 */
class ApiTagJsonAdapter(moshi: Moshi) : JsonAdapter<ApiTag>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    /**
     * One nullable adapter serves both keys; the id's non-null rule is kept by fromJson, not by
     * this adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): ApiTag {
        var id: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit "id": null fails here at once, while an id that never arrives fails
                // only after the object ends; e.g. {"name":"x"} reaches the missingProperty check
                // below.
                0 -> id = nullableStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ApiTag(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiTag?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("name")
        // A null name is still passed to the adapter; whether its key appears is the writer's
        // serializeNulls choice.
        nullableStringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiTag)"
}
