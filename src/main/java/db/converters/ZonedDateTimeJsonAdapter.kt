/*
 * Writes a DbZonedDateTime as a JSON object with time, offsetId and zoneId fields and rebuilds it
 * on read. Reading accepts the fields in any order and skips fields whose value is JSON null. The
 * result is null unless a time was read.
 */
package db.converters

import com.calvinor.android.database.model.DbZonedDateTime
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

internal class ZonedDateTimeJsonAdapter : JsonAdapter<DbZonedDateTime>() {
    companion object {}

    override fun toJson(writer: JsonWriter, value: DbZonedDateTime?) {
        // Even a null value is written as an object whose three fields are null, not as a bare
        // JSON null. Reading that object back goes through the field loop and returns null because
        // time stays unset.
        with(writer) {
            beginObject()

            name("time")
            value(value?.time)

            name("offsetId")
            value(value?.offsetId)

            name("zoneId")
            value(value?.zoneId)

            endObject()
        }
    }

    override fun fromJson(reader: JsonReader): DbZonedDateTime? {
        if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull<Unit>()
            return null
        }

        var time: Long? = null
        var offsetId: String? = null
        var zoneId: String? = null

        with(reader) {
            beginObject()
            while (hasNext()) {
                val name = nextName()
                // Null field values are consumed and skipped, because nextLong or nextString would
                // throw on a null token.
                if (peek() == JsonReader.Token.NULL) {
                    nextNull<Unit>()
                    continue
                }
                when (name) {
                    "time" -> time = nextLong()
                    "offsetId" -> offsetId = nextString()
                    "zoneId" -> zoneId = nextString()
                }
            }
            endObject()
        }

        // Time decides the result: without it the whole value is null, but when a time is present,
        // a missing offsetId or zoneId throws IllegalArgumentException. For example,
        // {"time":5,"zoneId":"UTC"} throws, while {"offsetId":"Z"} gives null.
        return time?.let {
            DbZonedDateTime(
                time = it,
                offsetId = requireNotNull(offsetId),
                zoneId = requireNotNull(zoneId)
            )
        }
    }
}
