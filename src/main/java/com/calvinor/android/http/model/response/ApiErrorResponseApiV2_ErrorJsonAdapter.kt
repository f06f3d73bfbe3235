/*
 * Converts one ApiErrorResponseApiV2.Error to and from a JSON object with the keys "status" and
 * "title". Both are optional, so an absent or null key leaves its property null instead of
 * failing, and unknown keys are skipped.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ApiErrorResponseApiV2_ErrorJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiErrorResponseApiV2.Error>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "title")

  /**
   * Boxed Integer, so a JSON null for status reads as null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  override fun fromJson(reader: JsonReader): ApiErrorResponseApiV2.Error {
    var status: Int? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unmatched name stays unread after selectName, so it is skipped with its value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> status = nullableIntAdapter.fromJson(reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Example: {"title":"Not found","code":"x"} gives status null and title "Not found".
    return ApiErrorResponseApiV2.Error(status = status, title = title)
  }

  override fun toJson(writer: JsonWriter, value_: ApiErrorResponseApiV2.Error?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableIntAdapter.toJson(writer, value_.status)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ApiErrorResponseApiV2.Error)"
}
