/*
 * Converts RichValue to and from JSON. A string becomes StringValue, and an object is decoded
 * through the LocalizedString adapter from CALVINOR_MOSHI into ObjectValue. Writing reverses this:
 * ObjectValue is passed through toJsonLumapps and written with a generic Any adapter.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Token.BEGIN_OBJECT
import com.squareup.moshi.JsonReader.Token.STRING
import com.squareup.moshi.JsonWriter
import app.feed2.LocalizedString
import serialization.toJsonLumapps

/**
 * Json adapter for [RichValue].
 */
class RichValueJsonAdapter : JsonAdapter<RichValue?>() {

    /**
     * Looked up from CALVINOR_MOSHI on every access instead of being held in a field.
     */
    private val objectAdapter: JsonAdapter<LocalizedString>
        get() = CALVINOR_MOSHI.adapter(LocalizedString::class.java)

    override fun fromJson(reader: JsonReader): RichValue? {
        // Only a JSON string or object maps to a value; any other token is skipped and yields
        // null.
        return when (reader.peek()) {
            STRING -> RichValue.StringValue(reader.nextString())
            BEGIN_OBJECT ->
                objectAdapter.fromJsonValue(reader.readJsonValue())?.let {
                    RichValue.ObjectValue(it)
                }
            else -> {
                reader.skipValue()
                null
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: RichValue?) {
        when (value) {
            is RichValue.StringValue -> writer.value(value.value)
            is RichValue.ObjectValue -> CALVINOR_MOSHI.adapter(Any::class.java)
                .toJson(writer, value.value.toJsonLumapps(LocalizedString::class.java))
            null -> writer.nullValue()
        }
    }
}
