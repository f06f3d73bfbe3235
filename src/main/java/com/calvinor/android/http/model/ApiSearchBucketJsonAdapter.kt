/*
 * Converts ApiSearchBucket to and from JSON with Moshi. fromJson reads the five known keys through
 * delegate adapters fetched at construction and skips any others. Because every field is optional,
 * fromJson returns a bucket for any well-formed object. toJson writes the five keys in a fixed
 * order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import app.feed2.LocalizedString

public class ApiSearchBucketJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiSearchBucket>() {
  /**
   * The index of each name here is its branch number in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("count", "label", "percentage", "selected", "value")

  /**
   * javaObjectType requests the boxed Integer type so the delegate can return null; count and
   * percentage both use this adapter.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      setOf(), "count")

  private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
      moshi.adapter(LocalizedString::class.java, setOf(), "label")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, setOf(), "selected")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      setOf(), "value")

  override fun fromJson(reader: JsonReader): ApiSearchBucket {
    var count: Int? = null
    var label: LocalizedString? = null
    var percentage: Int? = null
    var selected: Boolean? = null
    var `value`: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Example: {"count":5,"selected":true,"x":[1]} sets count to 5 and selected to true, skips
        // x together with its array value, and leaves label, percentage and value null; an empty
        // object gives a bucket of all nulls.
        0 -> count = nullableIntAdapter.fromJson(reader)
        1 -> label = nullableLocalizedStringAdapter.fromJson(reader)
        2 -> percentage = nullableIntAdapter.fromJson(reader)
        3 -> selected = nullableBooleanAdapter.fromJson(reader)
        4 -> `value` = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiSearchBucket(
        count = count,
        label = label,
        percentage = percentage,
        selected = selected,
        value = `value`
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiSearchBucket?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    nullableIntAdapter.toJson(writer, value_.count)
    writer.name("label")
    nullableLocalizedStringAdapter.toJson(writer, value_.label)
    writer.name("percentage")
    nullableIntAdapter.toJson(writer, value_.percentage)
    writer.name("selected")
    nullableBooleanAdapter.toJson(writer, value_.selected)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  public override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(").append("ApiSearchBucket").append(')') }
}
