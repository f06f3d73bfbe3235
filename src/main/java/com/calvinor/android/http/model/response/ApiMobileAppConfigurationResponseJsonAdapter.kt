/*
 * Converts an object with a single required items array to and from
 * ApiMobileAppConfigurationResponse. Each element is read and written by the adapter that Moshi
 * supplies for ApiMobileAppConfiguration. Unknown keys are skipped. An explicit null or an absent
 * items key throws, so a parsed response always holds a list, possibly empty.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

class ApiMobileAppConfigurationResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiMobileAppConfigurationResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  /**
   * MutableList is used to build the parameterized List type that Moshi looks up.
   */
  private val listOfApiMobileAppConfigurationAdapter:
      JsonAdapter<List<ApiMobileAppConfiguration>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      ApiMobileAppConfiguration::class.java), emptySet(), "items")

  /**
   * Capacity 55 is the exact length: 21 for the prefix, 33 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("ApiMobileAppConfigurationResponse").append(')') }

  override fun fromJson(reader: JsonReader): ApiMobileAppConfigurationResponse {
    var items: List<ApiMobileAppConfiguration>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          items = listOfApiMobileAppConfigurationAdapter.fromJson(reader)
          if (items == null) {
              throw JsonErrors.unexpectedNull("items", "items", reader)
          }
        }
      }
    }
    reader.endObject()
    return ApiMobileAppConfigurationResponse(
        items = items ?: throw JsonErrors.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiMobileAppConfigurationResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfApiMobileAppConfigurationAdapter.toJson(writer, value.items)
    writer.endObject()
  }
}
