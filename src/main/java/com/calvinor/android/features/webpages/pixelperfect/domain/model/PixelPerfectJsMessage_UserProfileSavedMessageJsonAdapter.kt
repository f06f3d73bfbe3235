/*
 * Converts a UserProfileSavedMessage to and from a JSON object whose one recognised key,
 * "payload", holds an optional map from string keys to string values. Unknown keys are skipped on
 * read, and the payload may be missing or null without error, in which case the message carries
 * null. toJson always emits the "payload" name and lets the map adapter render the value.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for [PixelPerfectJsMessage.UserProfileSavedMessage] data class.
 */
public class PixelPerfectJsMessage_UserProfileSavedMessageJsonAdapter(moshi: Moshi) :
    JsonAdapter<PixelPerfectJsMessage.UserProfileSavedMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("payload")

  private val nullableMapOfNullableStringStringAdapter: JsonAdapter<Map<String, String?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), setOf(),
      "payload")

  public override fun fromJson(reader: JsonReader): PixelPerfectJsMessage.UserProfileSavedMessage {
    reader.beginObject()
    // The payload stays null unless a "payload" key is read, so an empty JSON object yields a
    // message with a null payload.
    var payload: Map<String, String?>? = null
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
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
    return PixelPerfectJsMessage.UserProfileSavedMessage(
        payload = payload
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PixelPerfectJsMessage.UserProfileSavedMessage?) {
    // A null message is refused outright; only a message whose payload is null is written.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("payload")
    this.nullableMapOfNullableStringStringAdapter.toJson(writer, value_.payload)
    writer.endObject()
  }

  /**
   * Capacity 67 is the exact length: 21 prefix characters, 45 for the type name and one for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(67) {
      append("GeneratedJsonAdapter(").append("PixelPerfectJsMessage.UserProfileSavedMessage")
      append(')')
    }
}
