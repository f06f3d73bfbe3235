/*
 * Reads and writes the title as one JSON object with the keys lang, value and translations, using
 * Moshi's streaming reader and writer. fromJson accepts the keys in any order and skips unknown
 * ones, and toJson writes all three keys, with translations as null or as a nested object from
 * language to text.
 */
package navigation.adapter

import com.calvinor.android.database.model.DbLocalizedString2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Type

/**
 * The stored navigation node's title: its language, its value and its translations by language,
 * as one object.
 */
class NavigationNodeAdapter : JsonAdapter<DbLocalizedString2>() {

    override fun fromJson(reader: JsonReader): DbLocalizedString2? {
        // A JSON null gives a null title, not an object.
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
        // A key that is absent from the object keeps its default here.
        var lang = ""
        var value = ""
        var translations: LinkedHashMap<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "lang" -> lang = reader.nextString()
                "value" -> value = reader.nextString()
                "translations" -> translations = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else {
                    // LinkedHashMap keeps the translations in the order the JSON lists them.
                    LinkedHashMap<String, String>().also { map ->
                        reader.beginObject()
                        // A null value inside translations makes nextString throw.
                        while (reader.hasNext()) map[reader.nextName()] = reader.nextString()
                        reader.endObject()
                    }
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return DbLocalizedString2(lang, value, translations)
    }

    override fun toJson(writer: JsonWriter, value: DbLocalizedString2?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("lang").value(value.lang)
        writer.name("value").value(value.value)
        writer.name("translations")
        val translations = value.translations
        // A null map is written as an explicit null, which fromJson reads back as null.
        if (translations == null) writer.nullValue() else {
            writer.beginObject()
            translations.forEach { (language, text) -> writer.name(language).value(text) }
            writer.endObject()
        }
        writer.endObject()
    }

    companion object {
        val type: Type = DbLocalizedString2::class.java
    }
}
