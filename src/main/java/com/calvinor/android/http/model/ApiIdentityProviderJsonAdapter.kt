/*
 * Converts ApiIdentityProvider to and from a JSON object one key at a time. fromJson walks the
 * object, matches each key against a fixed list and passes the value to a sub-adapter that Moshi
 * supplies when the adapter is built. The nested configuration and the type enum go through their
 * own adapters, so their rules apply here too. Every field is nullable, so an absent key just
 * leaves null and never fails the read. toJson writes all six keys in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiIdentityProviderJsonAdapter(moshi: Moshi): JsonAdapter<ApiIdentityProvider>() {
    /**
     * selectName returns the position in this list, so its order must match the when branches in
     * fromJson.
     */
    private val options = JsonReader.Options.of(
            "configuration", "id", "name", "type", "url", "state")

    private val nullableConfigurationAdapter: JsonAdapter<ApiIdentityProvider.Configuration?> = moshi.adapter(ApiIdentityProvider.Configuration::class.java, emptySet(), "configuration")

    /**
     * One adapter serves id, name, url and state; the "id" argument is only a label used in lookup
     * errors.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableApiIdentityProviderTypeAdapter: JsonAdapter<ApiIdentityProviderType?> = moshi.adapter(ApiIdentityProviderType::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): ApiIdentityProvider {
        reader.beginObject()
        var configuration: ApiIdentityProvider.Configuration? = null
        var id: String? = null
        var name: String? = null
        var type: ApiIdentityProviderType? = null
        var url: String? = null
        var state: String? = null
        while (reader.hasNext()) {
            // A key seen twice keeps its last value, because each branch simply overwrites its
            // local variable.
            when (reader.selectName(options)) {
                0 -> configuration = nullableConfigurationAdapter.fromJson(reader)
                1 -> id = nullableStringAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                3 -> type = nullableApiIdentityProviderTypeAdapter.fromJson(reader)
                4 -> url = nullableStringAdapter.fromJson(reader)
                5 -> state = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, leaving the reader positioned for whatever
        // encloses this object.
        reader.endObject()
        return ApiIdentityProvider(
                configuration = configuration,
                id = id,
                name = name,
                type = type,
                url = url,
                state = state
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiIdentityProvider?) {
        if (value_ == null) {
            // This method only writes objects; turning a null value into JSON null is left to a
            // nullSafe() wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each key is written even when its value is null; whether a null entry appears in the
        // output depends on the writer's serializeNulls setting.
        writer.name("configuration")
        nullableConfigurationAdapter.toJson(writer, value_.configuration)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("type")
        nullableApiIdentityProviderTypeAdapter.toJson(writer, value_.type)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value_.state)
        writer.endObject()
    }

    /**
     * 41 is the exact length of "GeneratedJsonAdapter(ApiIdentityProvider)", so the builder never
     * has to grow.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ApiIdentityProvider").append(')')
    }
}
