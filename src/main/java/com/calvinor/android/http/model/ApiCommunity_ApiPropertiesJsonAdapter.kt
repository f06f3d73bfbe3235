/*
 * Maps a JSON object to ApiCommunity.ApiProperties and back through one nullable Boolean adapter,
 * which is taken from Moshi when this adapter is built. fromJson keeps only the hasDashboard key
 * and builds the value after the object closes; toJson always writes that one key.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes ApiCommunity.ApiProperties without reflection (Moshi finds a nested class's
 * adapter under Outer_Inner); an absent hasDashboard is passed as null.
 */
class ApiCommunity_ApiPropertiesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCommunity.ApiProperties>() {

    private val options: JsonReader.Options = JsonReader.Options.of("hasDashboard")

    /**
     * The boxed Boolean type makes Moshi return its nullable Boolean adapter rather than the
     * primitive one, so a JSON null reads as null instead of failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasDashboard")

    override fun fromJson(reader: JsonReader): ApiCommunity.ApiProperties {
        var hasDashboard: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"hasDashboard":true,"x":2} sets true and skips x, while {} leaves
                // hasDashboard null.
                0 -> hasDashboard = nullableBooleanAdapter.fromJson(reader)
                else -> {
                    // Unknown keys are skipped, so new server fields don't break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiCommunity.ApiProperties(hasDashboard = hasDashboard)
    }

    /**
     * A null value throws here, so a caller must wrap this adapter with nullSafe() to write a
     * missing properties object.
     */
    override fun toJson(writer: JsonWriter, value_: ApiCommunity.ApiProperties?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hasDashboard")
        nullableBooleanAdapter.toJson(writer, value_.hasDashboard)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiCommunity.ApiProperties)"
}
