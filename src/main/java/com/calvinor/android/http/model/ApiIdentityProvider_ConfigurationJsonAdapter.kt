/*
 * Converts the nested Configuration object to and from JSON, translating the wire keys clientIdSdk
 * and discoveryUrlAndroid to the properties clientId and discoveryUrl. Reading fills two nullable
 * locals, skips any other key and builds the object at the end. Writing emits both keys in the
 * same order.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.ApiIdentityProvider.Configuration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiIdentityProvider_ConfigurationJsonAdapter(moshi: Moshi): JsonAdapter<Configuration>() {
    /**
     * Index 0 selects clientId and index 1 selects discoveryUrl in fromJson, so this list and
     * those branches must change together.
     */
    private val options = JsonReader.Options.of("clientIdSdk", "discoveryUrlAndroid")

    /**
     * Shared by both properties, since each is a nullable string.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "clientId")

    override fun fromJson(reader: JsonReader): Configuration {
        reader.beginObject()
        var clientId: String? = null
        var discoveryUrl: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> clientId = nullableStringAdapter.fromJson(reader)
                1 -> discoveryUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Configuration(
                clientId = clientId,
                discoveryUrl = discoveryUrl
        )
    }

    override fun toJson(writer: JsonWriter, value_: Configuration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Writes the wire names rather than the property names, so the output reads back through
        // fromJson.
        writer.name("clientIdSdk")
        nullableStringAdapter.toJson(writer, value_.clientId)
        writer.name("discoveryUrlAndroid")
        nullableStringAdapter.toJson(writer, value_.discoveryUrl)
        writer.endObject()
    }

    /**
     * 55 is the exact length of the resulting text, so no reallocation is needed.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("ApiIdentityProvider.Configuration").append(')')
    }
}
