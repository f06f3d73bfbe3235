/*
 * Converts ApiPlayVideo.Chapter to and from a JSON object with a required numeric start and an
 * optional title. fromJson collects the keys in any order, skips unknown ones, and checks start
 * only after the object closes. toJson writes both names in a fixed order through the adapters
 * fetched from Moshi at construction.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

public class ApiPlayVideo_ChapterJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiPlayVideo.Chapter>() {
  /**
   * Index 0 is start, 1 is title, and -1 is any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("start", "title")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "start")

  private val nullableApiLocalizedString2Adapter: JsonAdapter<ApiLocalizedString2?> =
      moshi.adapter(ApiLocalizedString2::class.java, emptySet(), "title")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ApiPlayVideo.Chapter").append(')') }

  override fun fromJson(reader: JsonReader): ApiPlayVideo.Chapter {
    // start is a boxed Long so that null can mean "never seen", since 0 is itself a valid start.
    var _start: Long? = null
    var title: ApiLocalizedString2? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for start throws at once instead of falling back to any value.
        0 -> _start = longAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("start",
            "start", reader)
        // title may be null or absent, and both cases give a Chapter whose title is null.
        1 -> title = nullableApiLocalizedString2Adapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Example: {"start":30} yields a Chapter with start 30 and a null title, while an object
    // holding only title throws missingProperty for start.
    return ApiPlayVideo.Chapter(
        start = _start ?: throw JsonErrors.missingProperty("start", "start", reader),
        title = title
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiPlayVideo.Chapter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start")
    longAdapter.toJson(writer, value_.start)
    writer.name("title")
    nullableApiLocalizedString2Adapter.toJson(writer, value_.title)
    writer.endObject()
  }
}
