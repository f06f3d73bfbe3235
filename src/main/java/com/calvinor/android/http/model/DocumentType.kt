package com.calvinor.android.http.model

import app.time.Timestamp
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.time.Instant

/**
 * Reads and writes a [Timestamp] as an ISO-8601 instant; the name is the one MoshiProvider and
 * MoshiConfig register it under.
 */
class DocumentType : JsonAdapter<Timestamp>() {
    override fun fromJson(reader: JsonReader) = Timestamp(Instant.parse(reader.nextString()).toEpochMilli())

    override fun toJson(writer: JsonWriter, value: Timestamp?) {
        writer.value(value?.let { Instant.ofEpochMilli(it.millis).toString() })
    }
}
