package com.calvinor.android.http.model

import app.feed2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * A localized string as the API carries it: one object whose keys are the languages and whose
 * values are the translations, in the order they come.
 */
class LocalizedStringJsonAdapter : JsonAdapter<LocalizedString>() {

    override fun fromJson(reader: JsonReader): LocalizedString {
        val translations = LinkedHashMap<String, String?>()
        reader.beginObject()
        while (reader.hasNext()) {
            val language = reader.nextName()
            translations[language] = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else reader.nextString()
        }
        reader.endObject()
        return LocalizedString(translations)
    }

    override fun toJson(writer: JsonWriter, value: LocalizedString?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        value.translations.forEach { (language, text) -> writer.name(language).value(text) }
        writer.endObject()
    }
}
