/*
 * Converts a TranslatedMessage to and from a JSON object whose one recognised key, "payload",
 * holds a PixelPerfectJsDataTranslateDone read and written by an adapter looked up once in the
 * constructor. fromJson loops over the names, keeps the payload, skips everything else, then
 * builds the message after the object is closed. The payload is mandatory: a null value throws
 * during the loop, an absent key throws after it.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * Moshi adapter for [PixelPerfectJsMessage.TranslatedMessage] data class.
 */
public class PixelPerfectJsMessage_TranslatedMessageJsonAdapter(moshi: Moshi) :
    JsonAdapter<PixelPerfectJsMessage.TranslatedMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("payload")

  private val pixelPerfectJsDataTranslateDoneAdapter:
      JsonAdapter<PixelPerfectJsDataTranslateDone> =
      moshi.adapter(PixelPerfectJsDataTranslateDone::class.java, setOf(), "payload")

  public override fun fromJson(reader: JsonReader): PixelPerfectJsMessage.TranslatedMessage {
    reader.beginObject()
    var payload: PixelPerfectJsDataTranslateDone? = null
    while (reader.hasNext()) {
      // A later "payload" key replaces an earlier one because the local variable is simply
      // reassigned.
      when (reader.selectName(this.options)) {
        0 -> {
          // payload
          payload = this.pixelPerfectJsDataTranslateDoneAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("payload", "payload", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input such as an empty object, payload is still null here and missingProperty names
    // "payload" in the error.
    return PixelPerfectJsMessage.TranslatedMessage(
        payload = payload ?: throw JsonErrors.missingProperty("payload", "payload", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PixelPerfectJsMessage.TranslatedMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("payload")
    this.pixelPerfectJsDataTranslateDoneAdapter.toJson(writer, value_.payload)
    writer.endObject()
  }

  /**
   * Capacity 61 equals the output's length: 21 prefix characters, 39 for the type name, plus the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("PixelPerfectJsMessage.TranslatedMessage")
      append(')')
    }
}
