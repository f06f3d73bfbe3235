/*
 * Converts JSON objects to and from ApiMobileConfigurationListResponse, whose only property is an
 * optional, nullable items list. fromJson records in a one-bit mask whether items appeared. It
 * calls the constructor directly when items was present; otherwise it calls a synthetic defaults
 * constructor, found by reflection and cached in a volatile field, so that the declared default
 * applies. toJson always names items.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiMobileConfiguration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class ApiMobileConfigurationListResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiMobileConfigurationListResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  private val nullableListOfApiMobileConfigurationAdapter:
      JsonAdapter<List<ApiMobileConfiguration>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      ApiMobileConfiguration::class.java), emptySet(), "items")

  /**
   * Caches the reflective constructor so that it is looked up only once in the usual case.
   */
  @Volatile
  private var constructorRef: Constructor<ApiMobileConfigurationListResponse>? = null

  /**
   * Capacity 56 is the exact length: 21 for the prefix, 34 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("ApiMobileConfigurationListResponse").append(')') }

  override fun fromJson(reader: JsonReader): ApiMobileConfigurationListResponse {
    var items: List<ApiMobileConfiguration>? = null
    // Bit 0 set means items should take its default; it is cleared once the key is read, even when
    // the value is an explicit null.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          items = nullableListOfApiMobileConfigurationAdapter.fromJson(reader)
          mask = mask and 0xfffffffeu.toInt()
        }
      }
    }
    reader.endObject()
    // Example: with items present, -1 becomes 0xfffffffe and the direct branch runs; when items is
    // absent the mask stays -1 and the reflective constructor applies the default.
    if (mask == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ApiMobileConfigurationListResponse(
          items = items
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ApiMobileConfigurationListResponse> =
          this.constructorRef ?: ApiMobileConfigurationListResponse::class.java.getDeclaredConstructor(MutableList::class.java, Int::class.javaPrimitiveType, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          items,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ApiMobileConfigurationListResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    nullableListOfApiMobileConfigurationAdapter.toJson(writer, value.items)
    writer.endObject()
  }
}
