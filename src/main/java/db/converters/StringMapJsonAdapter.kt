/*
 * Reads and writes a LinkedHashMap of string keys to nullable strings as a flat JSON object.
 * Because the map is a LinkedHashMap, the order of its entries is kept. Writing handles a null map
 * and each entry value, including null ones. Reading skips keys whose value is JSON null, so those
 * keys are absent from the result instead of mapping to null.
 */
package db.converters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import java.lang.reflect.Type

internal class StringMapJsonAdapter : JsonAdapter<LinkedHashMap<String, String?>>() {
    companion object {
        /**
         * The type token for this map shape. It is declared with String values even though the map
         * holds nullable ones, because Java reflection types carry no Kotlin nullability.
         */
        val MAP_TYPE: Type = Types.newParameterizedType(
            LinkedHashMap::class.java,
            String::class.java,
            String::class.java
        )
    }

    override fun toJson(writer: JsonWriter, map: LinkedHashMap<String, String?>?) {
        // A null map is written as JSON null, not as an empty object.
        if (map == null) {
            writer.nullValue()
            return
        }

        with(writer) {
            beginObject()
            // Iterating the keys walks the LinkedHashMap in insertion order, so the object's
            // fields are written in that order.
            for (key in map.keys) {
                val value = map[key]
                name(key)
                value(value)
            }
            endObject()
        }
    }

    override fun fromJson(reader: JsonReader): LinkedHashMap<String, String?>? {
        if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull<Unit>()
            return null
        }

        val map: LinkedHashMap<String, String?> = linkedMapOf()

        with(reader) {
            beginObject()
            while (hasNext()) {
                val key = nextName()
                // A null value is consumed and its key dropped, because calling nextString on a
                // null token would throw.
                if (peek() == JsonReader.Token.NULL) {
                    nextNull<Unit>()
                    continue
                }
                val value = nextString()
                map[key] = value
            }
            endObject()
        }

        return map
    }
}
