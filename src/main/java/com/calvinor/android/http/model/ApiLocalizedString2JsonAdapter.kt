/*
 * Reads and writes ApiLocalizedString2 as a JSON object with the keys lang, value and
 * translations. fromJson collects each known key into a local, skips any other key, and checks
 * that lang and value were found only after the object closes. A later duplicate key overwrites an
 * earlier one. toJson requires a non-null instance and writes all three keys in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class ApiLocalizedString2JsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiLocalizedString2>() {
    private val options: JsonReader.Options = JsonReader.Options.of("lang", "value", "translations")

    /**
     * One adapter is shared by lang and value, and it returns String? so that an explicit JSON
     * null reaches the checks below.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "lang")

    private val nullableApiTranslationsAdapter: JsonAdapter<ApiTranslations?> =
        moshi.adapter(ApiTranslations::class.java, emptySet(), "translations")

    override fun toString(): String =
        StringBuilder(41).apply {
            append("GeneratedJsonAdapter(").append("ApiLocalizedString2").append(')')
        }.toString()

    override fun fromJson(reader: JsonReader): ApiLocalizedString2 {
        reader.beginObject()

        var lang: String? = null
        var value: String? = null
        var translations: ApiTranslations? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    lang = stringAdapter.fromJson(reader)
                    // An explicit null fails here with unexpectedNull, while a missing key is
                    // caught after the loop with missingProperty.
                    if (lang == null) {
                        throw JsonErrors.unexpectedNull("lang", "lang", reader)
                    }
                }
                1 -> {
                    value = stringAdapter.fromJson(reader)
                    if (value == null) {
                        throw JsonErrors.unexpectedNull("value__", "value", reader)
                    }
                }
                // translations is optional, so an absent key or a null value both leave it null.
                2 -> translations = nullableApiTranslationsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // This runs after endObject, so the whole object has been consumed before a
        // missing-property error is thrown.
        if (lang == null) {
            throw JsonErrors.missingProperty("lang", "lang", reader)
        }
        if (value == null) {
            throw JsonErrors.missingProperty("value__", "value", reader)
        }
        return ApiLocalizedString2(
            lang = lang,
            value = value,
            translations = translations
        )
    }

    override fun toJson(writer: JsonWriter, localizedString: ApiLocalizedString2?) {
        if (localizedString == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lang")
        stringAdapter.toJson(writer, localizedString.lang)
        writer.name("value")
        stringAdapter.toJson(writer, localizedString.value)
        writer.name("translations")
        nullableApiTranslationsAdapter.toJson(writer, localizedString.translations)
        writer.endObject()
    }
}
