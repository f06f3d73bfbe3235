/*
 * Converts ApiErrorResponseApiV2 to and from a JSON object with the single required key "errors".
 * That key holds an array whose entries are read by the adapter Moshi supplies for
 * ApiErrorResponseApiV2.Error.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ApiErrorResponseApiV2JsonAdapter(moshi: Moshi) : JsonAdapter<ApiErrorResponseApiV2>() {
  private val options: JsonReader.Options = JsonReader.Options.of("errors")

  /**
   * The parameterized List type makes Moshi read each element with the Error adapter.
   */
  private val listOfErrorAdapter: JsonAdapter<List<ApiErrorResponseApiV2.Error>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ApiErrorResponseApiV2.Error::class.java), emptySet(), "errors")

  override fun fromJson(reader: JsonReader): ApiErrorResponseApiV2 {
    var errors: List<ApiErrorResponseApiV2.Error>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // "errors": null fails here, but an empty array passes, giving a response whose message is
        // null.
        0 -> errors = listOfErrorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errors",
            "errors", reader)
      }
    }
    reader.endObject()
    // An object without "errors", such as {"message":"x"}, fails here rather than producing an
    // empty list.
    return ApiErrorResponseApiV2(errors ?: throw Util.missingProperty("errors", "errors", reader))
  }

  override fun toJson(writer: JsonWriter, value_: ApiErrorResponseApiV2?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errors")
    listOfErrorAdapter.toJson(writer, value_.errors)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ApiErrorResponseApiV2)"
}
