/*
 * Converts a ResizeMessage to and from a JSON object whose one recognised key, "payload", holds a
 * PixelPerfectJsDataResize that another adapter reads and writes; that adapter is looked up from
 * Moshi once, at construction. Other keys are skipped on read, and the payload must be present and
 * non-null or fromJson throws.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * Moshi adapter for [PixelPerfectJsMessage.ResizeMessage] data class.
 */
public class PixelPerfectJsMessage_ResizeMessageJsonAdapter(moshi: Moshi) :
    JsonAdapter<PixelPerfectJsMessage.ResizeMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("payload")

  private val pixelPerfectJsDataResizeAdapter: JsonAdapter<PixelPerfectJsDataResize> =
      moshi.adapter(PixelPerfectJsDataResize::class.java, setOf(), "payload")

  public override fun fromJson(reader: JsonReader): PixelPerfectJsMessage.ResizeMessage {
    reader.beginObject()
    var payload: PixelPerfectJsDataResize? = null
    while (reader.hasNext()) {
      // Index 0 is the position of "payload" in options and -1 means no match; a duplicate
      // "payload" key makes the last value win.
      when (reader.selectName(this.options)) {
        0 -> {
          // payload
          payload = this.pixelPerfectJsDataResizeAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("payload", "payload", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PixelPerfectJsMessage.ResizeMessage(
        payload = payload ?: throw JsonErrors.missingProperty("payload", "payload", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PixelPerfectJsMessage.ResizeMessage?) {
    // Null input is rejected here rather than written as JSON null; callers that need that must
    // wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("payload")
    this.pixelPerfectJsDataResizeAdapter.toJson(writer, value_.payload)
    writer.endObject()
  }

  /**
   * The capacity of 57 matches the result's length: 21 characters of prefix, 35 of type name and
   * the closing parenthesis.
   */
  public override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("PixelPerfectJsMessage.ResizeMessage")
      append(')')
    }
}
