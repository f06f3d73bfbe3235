/*
 * Reads and writes ApiFeature JSON with one delegate adapter per property, obtained from Moshi
 * when the adapter is created. fromJson gathers the four known keys into nullable locals in any
 * order and skips the rest. After endObject it checks that id, displayName and type were seen.
 * settings is the only optional one: a missing key and an explicit null both leave it null. toJson
 * emits the keys in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class ApiFeatureJsonAdapter(moshi: Moshi) : JsonAdapter<ApiFeature>() {
    /**
     * Positions 0 to 3 are the values matched in the when of fromJson; reordering this list
     * without the branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "displayName", "type",
        "settings")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "id")

    private val apiLocalizedString2Adapter:
        JsonAdapter<ApiLocalizedString2> = moshi.adapter(
            ApiLocalizedString2::class.java, emptySet(), "displayName")

    private val apiFeatureTypeAdapter: JsonAdapter<ApiFeatureType> =
        moshi.adapter(ApiFeatureType::class.java, emptySet(), "type")

    private val nullableApiFeatureSettingsAdapter:
        JsonAdapter<ApiFeatureSettings?> =
          moshi.adapter(ApiFeatureSettings::class.java, emptySet(),
            "settings")

    override fun fromJson(reader: JsonReader): ApiFeature {
        var id: String? = null
        var displayName: ApiLocalizedString2? = null
        var type: ApiFeatureType? = null
        var settings: ApiFeatureSettings? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
					id = stringAdapter.fromJson(reader)
                      ?: throw JsonErrors.unexpectedNull("id", "id", reader)

                1 -> displayName = apiLocalizedString2Adapter.fromJson(reader)
                    ?: throw JsonErrors.unexpectedNull("displayName", "displayName",
                        reader)

                2 -> type = apiFeatureTypeAdapter.fromJson(reader)
                    ?: throw JsonErrors.unexpectedNull("type", "type", reader)

                // Unlike the branches above there is no null check, so "settings": null is
                // accepted and kept as null.
                3 -> settings =
					nullableApiFeatureSettingsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, input with id and type but no displayName fails here with a
        // missing-property error, even though the other required keys were read.
        return ApiFeature(
            id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
            displayName = displayName ?: throw JsonErrors.missingProperty("displayName",
                "displayName", reader),
            type = type ?: throw JsonErrors.missingProperty("type", "type", reader),
            settings = settings
        )
    }

    override fun toJson(writer: JsonWriter, feature: ApiFeature?) {
        if (feature == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, feature.id)

        writer.name("displayName")
        apiLocalizedString2Adapter.toJson(writer, feature.displayName)

        writer.name("type")
        apiFeatureTypeAdapter.toJson(writer, feature.type)

        writer.name("settings")
        nullableApiFeatureSettingsAdapter.toJson(writer, feature.settings)
        writer.endObject()
    }

    /**
     * 32 is the exact length of GeneratedJsonAdapter(ApiFeature): 21 + 10 + 1 characters.
     */
    override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ApiFeature").append(')')
    }
}
