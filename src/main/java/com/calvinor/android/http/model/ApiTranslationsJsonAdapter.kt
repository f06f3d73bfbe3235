/*
 * Reads and writes ApiTranslations as a flat JSON object of language-to-string pairs, and maps a
 * JSON null document to a null value in both directions.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Token.NULL
import com.squareup.moshi.JsonWriter

class ApiTranslationsJsonAdapter : JsonAdapter<ApiTranslations?>() {

    override fun fromJson(reader: JsonReader): ApiTranslations? {
        if (reader.peek() == NULL) {
            reader.nextNull<Any>()
            return null
        }

        val builder = ApiTranslations.newBuilder()
        reader.beginObject()
        while (reader.hasNext()) {
            val language = reader.nextName()
            // A null translation is consumed and skipped so the reader stays on the next name;
            // e.g. {"en":"Hi","fr":null} yields only en.
            if (reader.peek() == NULL) {
                reader.nextNull<Any>()
                continue
            }
            builder.putTranslation(language, reader.nextString())
        }
        reader.endObject()
        return builder.build()
    }

    override fun toJson(writer: JsonWriter, translations: ApiTranslations?) {
        if (translations == null) {
            writer.nullValue()
        } else {
            writer.beginObject()
            // Entries are written in the map's insertion order, so reading and then writing keeps
            // the key order of the input.
            for (language in translations.languages) {
                val translation = translations.getTranslation(language)
                writer.name(language)
                writer.value(translation)
            }
            writer.endObject()
        }
    }
}
