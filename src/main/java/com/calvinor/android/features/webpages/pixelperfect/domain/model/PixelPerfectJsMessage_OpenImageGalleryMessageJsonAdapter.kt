/*
 * Reads and writes OpenImageGalleryMessage as {"payload": ...}. The payload object is handed to a
 * PixelPerfectJsDataImageGallery adapter that Moshi supplies once in the constructor and that is
 * reused on every call. fromJson consumes the whole object, leaving the reader after its closing
 * brace. toJson writes no type field.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

/**
 * A `JsonAdapter` for [PixelPerfectJsMessage.OpenImageGalleryMessage].
 * @see PixelPerfectJsMessage.OpenImageGalleryMessage
 */
public class PixelPerfectJsMessage_OpenImageGalleryMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PixelPerfectJsMessage.OpenImageGalleryMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("payload")

  /**
   * The empty annotation set asks Moshi for the plain adapter of the payload class. The "payload"
   * name identifies the field in errors raised while that adapter is looked up.
   */
  private val pixelPerfectJsDataImageGalleryAdapter: JsonAdapter<PixelPerfectJsDataImageGallery> =
      moshi.adapter(PixelPerfectJsDataImageGallery::class.java, emptySet(), "payload")

  public override fun fromJson(reader: JsonReader): PixelPerfectJsMessage.OpenImageGalleryMessage {
    var payload: PixelPerfectJsDataImageGallery? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, {"type":"open-image-slideshow","payload":{...}} matches index 0 for "payload"
      // and -1 for "type". The type string is therefore skipped rather than checked.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          payload = pixelPerfectJsDataImageGalleryAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
              "payload", "payload", reader)
        }
      }
    }
    reader.endObject()
    // An empty object {} leaves payload null, and reading ends here with a missing-property error.
    return PixelPerfectJsMessage.OpenImageGalleryMessage(
      payload = payload ?: throw JsonErrors.missingProperty("payload", "payload", reader)
    )
  }

  public override
      fun toJson(writer: JsonWriter, message: PixelPerfectJsMessage.OpenImageGalleryMessage?) {
    if (message == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("payload")
    pixelPerfectJsDataImageGalleryAdapter.toJson(writer, message.payload)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(${"PixelPerfectJsMessage.OpenImageGalleryMessage"})"
}
