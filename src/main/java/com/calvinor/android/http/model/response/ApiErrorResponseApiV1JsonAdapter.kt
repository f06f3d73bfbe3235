/*
 * Converts ApiErrorResponseApiV1 to and from a JSON object whose single required key is "message";
 * fromJson skips every other key and fails when message is absent or null.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ApiErrorResponseApiV1JsonAdapter(moshi: Moshi) : JsonAdapter<ApiErrorResponseApiV1>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  override fun fromJson(reader: JsonReader): ApiErrorResponseApiV1 {
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // selectName leaves an unmatched name unread, so both it and its value are skipped.
          reader.skipName()
          reader.skipValue()
        }
        // A null message fails here; a key seen twice keeps its last value.
        0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
      }
    }
    reader.endObject()
    // Example: {"code":5,"message":"Bad"} skips code and gives the message "Bad".
    return ApiErrorResponseApiV1(message ?: throw Util.missingProperty("message", "message", reader))
  }

  override fun toJson(writer: JsonWriter, value_: ApiErrorResponseApiV1?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ApiErrorResponseApiV1)"
}
