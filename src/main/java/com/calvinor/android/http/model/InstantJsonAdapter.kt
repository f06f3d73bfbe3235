package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import kotlinx.datetime.Instant

/** Reads and writes a kotlinx [Instant] (a shareable content's dates) as an ISO-8601 instant. */
class InstantJsonAdapter : JsonAdapter<Instant>() {
    override fun fromJson(reader: JsonReader) = Instant.parse(reader.nextString())

    override fun toJson(writer: JsonWriter, value: Instant?) {
        writer.value(value?.toString())
    }
}
