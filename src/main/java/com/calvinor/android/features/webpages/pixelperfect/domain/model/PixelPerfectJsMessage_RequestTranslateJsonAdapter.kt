/*
 * Parses and serialises RequestTranslate messages, whose only JSON field is "payload". The nested
 * work goes through a PixelPerfectJsDataRequestTranslate adapter fetched from Moshi when this
 * adapter is built. One adapter instance serves both directions and keeps no state per call beyond
 * the local payload variable. Fields other than "payload" are dropped on reading and never
 * written.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

/**
 * A `JsonAdapter` for [PixelPerfectJsMessage.RequestTranslate].
 * @see PixelPerfectJsMessage.RequestTranslate
 */
public class PixelPerfectJsMessage_RequestTranslateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PixelPerfectJsMessage.RequestTranslate>() {
  private val options: JsonReader.Options = JsonReader.Options.of("payload")

  private val pixelPerfectJsDataRequestTranslateAdapter:
      JsonAdapter<PixelPerfectJsDataRequestTranslate> =
      moshi.adapter(PixelPerfectJsDataRequestTranslate::class.java, emptySet(), "payload")

  public override fun fromJson(reader: JsonReader): PixelPerfectJsMessage.RequestTranslate {
    var payload: PixelPerfectJsDataRequestTranslate? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Both failure paths pass the reader, so the thrown exception reports where in the
          // document the problem was found. A null payload and a missing payload produce different
          // errors.
          payload = pixelPerfectJsDataRequestTranslateAdapter.fromJson(reader) ?: throw
              JsonErrors.unexpectedNull("payload", "payload", reader)
        }
      }
    }
    reader.endObject()
    return PixelPerfectJsMessage.RequestTranslate(
      payload = payload ?: throw JsonErrors.missingProperty("payload", "payload", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, translate: PixelPerfectJsMessage.RequestTranslate?) {
    if (translate == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("payload")
    // JsonWriter requires the order beginObject, name, value, endObject. Writing the nested value
    // without the name first would throw.
    pixelPerfectJsDataRequestTranslateAdapter.toJson(writer, translate.payload)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(${"PixelPerfectJsMessage.RequestTranslate"})"
}
