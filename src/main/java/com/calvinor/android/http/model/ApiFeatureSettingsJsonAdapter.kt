/*
 * Decodes and encodes ApiFeatureSettings, where every property is nullable and two have
 * constructor defaults. fromJson records in a bit mask which of the defaulted keys were actually
 * present. It then picks between the plain constructor and Kotlin's synthetic defaults
 * constructor, which is found by reflection on first need and cached in constructorRef. toJson
 * writes all four keys in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors

class ApiFeatureSettingsJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiFeatureSettings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("apiKey", "siteIds", "iconName", "url")


  /**
   * Shared by apiKey, iconName and url, since all three are nullable strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java, emptySet(), "apiKey")


  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
		  String::class.java), emptySet(), "siteIds")

  @Volatile
  private var constructorRef: Constructor<ApiFeatureSettings>? = null

  override fun fromJson(reader: JsonReader): ApiFeatureSettings {
    var apiKey: String? = null
    var siteIds: List<String>? = null
    var iconName: String? = null
    var url: String? = null
    // Starts with every bit set: bit 0 stands for apiKey and bit 1 for siteIds. A bit is cleared
    // when its key is read, even if the value is null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          0 -> {
              apiKey = nullableStringAdapter.fromJson(reader)
              // $mask is inverted
              mask = mask and -2
          }
          1 -> {
              siteIds = nullableListOfStringAdapter.fromJson(reader)
              // $mask is inverted
              mask = mask and -3
          }
          2 -> iconName = nullableStringAdapter.fromJson(reader)
          3 -> url = nullableStringAdapter.fromJson(reader)
          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
          }
      }
    }
    reader.endObject()
    // -4 means both bits were cleared, so both defaulted keys were read and the primary
    // constructor can be called directly. Example: with only apiKey present, -1 and -2 gives -2,
    // so the reflective path runs.
    if (mask == -4) {
      @Suppress("UNCHECKED_CAST")
      return ApiFeatureSettings(apiKey, siteIds, iconName, url)
    } else {
      var localConstructor = constructorRef
      if (localConstructor == null) {
        // The trailing Int and marker parameters match the signature Kotlin generates for
        // constructors with default arguments. A set mask bit selects the default for that
        // parameter, so a missing siteIds becomes null.
        localConstructor = ApiFeatureSettings::class.java.getDeclaredConstructor(String::class.java, List::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      return localConstructor.newInstance(apiKey, siteIds, iconName, url,
          mask, null)
    }

  }

  override fun toJson(writer: JsonWriter, settings: ApiFeatureSettings?) {
    if (settings == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("apiKey")
    nullableStringAdapter.toJson(writer, settings.apiKey)

    writer.name("siteIds")
    nullableListOfStringAdapter.toJson(writer, settings.siteIds)

    writer.name("iconName")
    nullableStringAdapter.toJson(writer, settings.iconName)

    writer.name("url")
    nullableStringAdapter.toJson(writer, settings.url)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("ApiFeatureSettings")
      .append(')')
  }
}
