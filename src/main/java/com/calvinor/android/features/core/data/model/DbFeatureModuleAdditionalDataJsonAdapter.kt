/*
 * Reads and writes DbFeatureModuleAdditionalData as a JSON object holding a single configuration
 * map. Unlike the other adapters, this one requires nothing. A missing key and an explicit null
 * both leave configuration null, so an empty object {} yields an instance with a null map.
 */
package com.calvinor.android.features.core.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DbFeatureModuleAdditionalDataJsonAdapter(moshi: Moshi) : JsonAdapter<DbFeatureModuleAdditionalData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("configuration")

    /**
     * Java reflection types carry no nullability, so String::class.java here also covers the
     * nullable String? values declared on the field.
     */
    private val nullableLinkedHashMapOfStringNullableStringAdapter: JsonAdapter<LinkedHashMap<String, String?>?> =
        moshi.adapter(
            Types.newParameterizedType(
                LinkedHashMap::class.java,
                String::class.java,
                String::class.java,
            ),
            emptySet(),
            "configuration",
        )

    override fun fromJson(reader: JsonReader): DbFeatureModuleAdditionalData {
        reader.beginObject()

        var configuration: LinkedHashMap<String, String?>? = null

        // Any key other than configuration is skipped along with its value, and a repeated
        // configuration key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    configuration = nullableLinkedHashMapOfStringNullableStringAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return DbFeatureModuleAdditionalData(
            configuration = configuration,
        )
    }

    override fun toJson(writer: JsonWriter, value_: DbFeatureModuleAdditionalData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // The configuration name is written even when the map is null; the null value is left to
        // the delegate adapter.
        writer.beginObject()
        writer.name("configuration")
        nullableLinkedHashMapOfStringNullableStringAdapter.toJson(writer, value_.configuration)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(51) {
            append("GeneratedJsonAdapter(").append("DbFeatureModuleAdditionalData").append(')')
        }
    }
}
