/*
 * Converts PixelPerfectJsMessage.Error to and from a JSON object whose only recognised field is
 * "payload". The payload itself is handled by a nested adapter that is obtained from Moshi once,
 * at construction. Reading scans every field, keeps the last "payload" seen and skips the rest.
 * Writing emits only that one field, so the type is not written.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

/**
 * A `JsonAdapter` for [PixelPerfectJsMessage.Error].
 * @see PixelPerfectJsMessage.Error
 */
public class PixelPerfectJsMessage_ErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PixelPerfectJsMessage.Error>() {
  /**
   * Index 0 of these options is "payload". selectName returns -1 for any other name, and the loop
   * skips those fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("payload")

  private val pixelPerfectJsDataErrorAdapter: JsonAdapter<PixelPerfectJsDataError> =
      moshi.adapter(PixelPerfectJsDataError::class.java, emptySet(), "payload")

  public override fun fromJson(reader: JsonReader): PixelPerfectJsMessage.Error {
    var payload: PixelPerfectJsDataError? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null here throws at once, whereas an absent field is caught after the
          // loop. A repeated "payload" key overwrites the earlier value.
          payload = pixelPerfectJsDataErrorAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
              "payload", "payload", reader)
        }
      }
    }
    reader.endObject()
    return PixelPerfectJsMessage.Error(
      payload = payload ?: throw JsonErrors.missingProperty("payload", "payload", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PixelPerfectJsMessage.Error?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("payload")
    pixelPerfectJsDataErrorAdapter.toJson(writer, value_.payload)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(${"PixelPerfectJsMessage.Error"})"
}
