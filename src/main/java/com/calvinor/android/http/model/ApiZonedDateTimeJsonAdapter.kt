package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * The API's ZonedDateTime (an event's start, ApiEventJsonAdapter) as its ISO-8601 text, such as
 * 2026-05-01T10:00:00Z.
 */
object ApiZonedDateTimeJsonAdapter : JsonAdapter<ZonedDateTime>() {
    override fun fromJson(reader: JsonReader): ZonedDateTime =
        ZonedDateTime.parse(reader.nextString(), DateTimeFormatter.ISO_ZONED_DATE_TIME)

    override fun toJson(writer: JsonWriter, value: ZonedDateTime?) {
        writer.value(value?.format(DateTimeFormatter.ISO_ZONED_DATE_TIME))
    }
}
