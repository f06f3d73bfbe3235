/*
 * Serializes a DbInstant as a bare JSON number holding its time and reads it back; JSON null maps
 * to a null instant in both directions.
 */
package db.converters

import app.db2.DbInstant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

internal class LongValueJsonAdapter : JsonAdapter<DbInstant>() {
    override fun toJson(writer: JsonWriter, value: DbInstant?) {
        writer.value(value?.time)
    }

    override fun fromJson(reader: JsonReader): DbInstant? {
        // The null token must be consumed before returning, otherwise it stays unread at the
        // reader's current position.
        if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull<Unit>()
            return null
        }
        return DbInstant(reader.nextLong())
    }
}
