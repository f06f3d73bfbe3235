/*
 * Converts a RequestUnTranslate message to and from a JSON object whose one recognised key,
 * "payload", holds a map from string keys to string values. fromJson walks the object's names,
 * passes the payload value to a map adapter looked up once in the constructor, and skips every
 * other key; toJson writes that single key back. The payload is required, so both an explicit null
 * and an absent key end in an exception.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * Moshi adapter for [PixelPerfectJsMessage.RequestUnTranslate] data class.
 */
public class PixelPerfectJsMessage_RequestUnTranslateJsonAdapter(moshi: Moshi) :
    JsonAdapter<PixelPerfectJsMessage.RequestUnTranslate>() {
  private val options: JsonReader.Options = JsonReader.Options.of("payload")

  private val mapOfNullableStringStringAdapter: JsonAdapter<Map<String, String?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), setOf(),
      "payload")

  public override fun fromJson(reader: JsonReader): PixelPerfectJsMessage.RequestUnTranslate {
    reader.beginObject()
    var payload: Map<String, String?>? = null
    while (reader.hasNext()) {
      // selectName gives 0 when the name matches "payload" and -1 for any other name; a repeated
      // "payload" key overwrites the value read earlier.
      when (reader.selectName(this.options)) {
        0 -> {
          // payload
          payload = this.mapOfNullableStringStringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("payload", "payload", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The absent-key check runs only after endObject, so an object without "payload" fails here,
    // while a JSON null value has already failed inside the loop.
    return PixelPerfectJsMessage.RequestUnTranslate(
        payload = payload ?: throw JsonErrors.missingProperty("payload", "payload", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PixelPerfectJsMessage.RequestUnTranslate?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("payload")
    this.mapOfNullableStringStringAdapter.toJson(writer, value_.payload)
    writer.endObject()
  }

  public override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("PixelPerfectJsMessage.RequestUnTranslate")
      append(')')
    }
}
