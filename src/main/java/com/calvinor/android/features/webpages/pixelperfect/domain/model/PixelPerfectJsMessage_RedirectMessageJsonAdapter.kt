/*
 * Maps RedirectMessage to a JSON object with a single "payload" field and back, with a
 * PixelPerfectJsDataRedirect adapter doing the nested work. Reading takes names in whatever order
 * they arrive and ignores all but "payload". It builds the message only if a non-null payload was
 * found. Writing reverses this for a non-null message.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

/**
 * A `JsonAdapter` for [PixelPerfectJsMessage.RedirectMessage].
 * @see PixelPerfectJsMessage.RedirectMessage
 */
public class PixelPerfectJsMessage_RedirectMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PixelPerfectJsMessage.RedirectMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("payload")

  private val pixelPerfectJsDataRedirectAdapter: JsonAdapter<PixelPerfectJsDataRedirect> =
      moshi.adapter(PixelPerfectJsDataRedirect::class.java, emptySet(), "payload")

  public override fun fromJson(reader: JsonReader): PixelPerfectJsMessage.RedirectMessage {
    var payload: PixelPerfectJsDataRedirect? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName does not consume an unknown name. Both skipName and skipValue must therefore
      // run to move past a field such as "type"; without them the loop would stall on that name.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          payload = pixelPerfectJsDataRedirectAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
              "payload", "payload", reader)
        }
      }
    }
    reader.endObject()
    return PixelPerfectJsMessage.RedirectMessage(
      payload = payload ?: throw JsonErrors.missingProperty("payload", "payload", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, message: PixelPerfectJsMessage.RedirectMessage?) {
    // A null message is rejected, so callers writing nullable values need the nullSafe wrapper.
    if (message == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("payload")
    pixelPerfectJsDataRedirectAdapter.toJson(writer, message.payload)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(${"PixelPerfectJsMessage.RedirectMessage"})"
}
