/*
 * Converts a TranslateFailedMessage to and from a JSON object whose one recognised key, "payload",
 * holds an optional map from string keys to string values. Reading skips unknown keys and never
 * fails over the payload: a missing key and an explicit null both give a message whose payload is
 * null.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for [PixelPerfectJsMessage.TranslateFailedMessage] data class.
 */
public class PixelPerfectJsMessage_TranslateFailedMessageJsonAdapter(moshi: Moshi) :
    JsonAdapter<PixelPerfectJsMessage.TranslateFailedMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("payload")

  private val nullableMapOfNullableStringStringAdapter: JsonAdapter<Map<String, String?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), setOf(),
      "payload")

  public override fun fromJson(reader: JsonReader): PixelPerfectJsMessage.TranslateFailedMessage {
    reader.beginObject()
    var payload: Map<String, String?>? = null
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // Unlike the required variants, there is no null check, so a JSON null is stored exactly
        // as an absent key would leave it.
        0 -> {
          // payload
          payload = this.nullableMapOfNullableStringStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PixelPerfectJsMessage.TranslateFailedMessage(
        payload = payload
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PixelPerfectJsMessage.TranslateFailedMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The name is always written, even when payload is null, so what appears for a null map is up
    // to the map adapter.
    writer.name("payload")
    this.nullableMapOfNullableStringStringAdapter.toJson(writer, value_.payload)
    writer.endObject()
  }

  public override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("PixelPerfectJsMessage.TranslateFailedMessage")
      append(')')
    }
}
