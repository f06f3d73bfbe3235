/*
 * Reads and writes ApiOptionalLocalizedString2 JSON objects, in which lang is required and value
 * and translations may be null or absent. fromJson collects the three keys in any order, skips
 * unknown ones, and checks for a missing lang only once the object is closed.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiOptionalLocalizedString2JsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiOptionalLocalizedString2>() {
    private val options: JsonReader.Options = JsonReader.Options.of("lang", "value", "translations")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "lang")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "value")

    private val nullableApiTranslationsAdapter: JsonAdapter<ApiTranslations?> =
        moshi.adapter(
        ApiTranslations::class.java,
        emptySet(), "translations")

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("ApiOptionalLocalizedString2").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiOptionalLocalizedString2 {
        var lang: String? = null
        var value_: String? = null
        var translations: ApiTranslations? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for lang fails at once with a JsonDataException naming the
                // property and the reader's path.
                0 -> lang = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lang", "lang", reader)
                // A null and a missing key both leave these fields null, so the two cases cannot
                // be told apart after parsing.
                1 -> value_ = nullableStringAdapter.fromJson(reader)
                2 -> translations = nullableApiTranslationsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A lang key that never appeared fails here through missingProperty, so every returned
        // object has a lang.
        @Suppress("USELESS_CAST")
        return ApiOptionalLocalizedString2(lang = lang ?: throw Util.missingProperty("lang", "lang", reader)
            , value = value_, translations = translations)
    }

    override fun toJson(writer: JsonWriter, ApiOptionalLocalizedString2: ApiOptionalLocalizedString2?) {
        if (ApiOptionalLocalizedString2 == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are written in the order of options, with null values handed to the
        // nullable adapters.
        writer.beginObject()
        writer.name("lang")
        stringAdapter.toJson(writer, ApiOptionalLocalizedString2.lang)
        writer.name("value")
        nullableStringAdapter.toJson(writer, ApiOptionalLocalizedString2.value)
        writer.name("translations")
        nullableApiTranslationsAdapter.toJson(writer, ApiOptionalLocalizedString2.translations)
        writer.endObject()
    }
}
