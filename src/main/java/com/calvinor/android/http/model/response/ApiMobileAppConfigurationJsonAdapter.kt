/*
 * Converts JSON objects to and from ApiMobileAppConfiguration with Moshi, reading each known key
 * through an options table and passing its value to an adapter for its type. All four properties
 * are required, so no default mask or reflection is needed. An explicit null fails as soon as it
 * is read. A missing key fails after the object closes, and the constructor is then called
 * directly. toJson writes the same four keys in a fixed order.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class ApiMobileAppConfigurationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiMobileAppConfiguration>() {
  /**
   * Positions in this list are the indexes matched by the when branches in fromJson, so the two
   * must stay in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("deepLink", "isAutoUpdateEnabled",
      "packageName", "platform")

  private val apiDeepLinkConfigurationAdapter: JsonAdapter<ApiDeepLinkConfiguration> =
      moshi.adapter(ApiDeepLinkConfiguration::class.java, emptySet(), "deepLink")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isAutoUpdateEnabled")

  /**
   * One String adapter serves both packageName and platform, since both are non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "packageName")

  /**
   * Capacity 47 is the exact result length: 21 for the prefix, 25 for the type name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ApiMobileAppConfiguration").append(')') }

  override fun fromJson(reader: JsonReader): ApiMobileAppConfiguration {
    var deepLink: ApiDeepLinkConfiguration? = null
    var isAutoUpdateEnabled: Boolean? = null
    var packageName: String? = null
    var platform: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          deepLink = apiDeepLinkConfigurationAdapter.fromJson(reader)
          if (deepLink == null) {
              throw JsonErrors.unexpectedNull("deepLink", "deepLink", reader)
          }
        }
        1 -> {
          // The Boolean is read as a nullable box, so an explicit JSON null is caught by the check
          // below instead of being unboxed.
          isAutoUpdateEnabled = booleanAdapter.fromJson(reader)
          if (isAutoUpdateEnabled == null) {
              throw JsonErrors.unexpectedNull("isAutoUpdateEnabled", "isAutoUpdateEnabled", reader)
          }
        }
        2 -> {
          packageName = stringAdapter.fromJson(reader)
          if (packageName == null) {
              throw JsonErrors.unexpectedNull("packageName", "packageName", reader)
          }
        }
        3 -> {
          platform = stringAdapter.fromJson(reader)
          if (platform == null) {
              throw JsonErrors.unexpectedNull("platform", "platform", reader)
          }
        }
      }
    }
    reader.endObject()
    // Each elvis throws missingProperty for a key that never appeared, naming it in the error.
    return ApiMobileAppConfiguration(
        deepLink = deepLink ?: throw JsonErrors.missingProperty("deepLink", "deepLink", reader),
        isAutoUpdateEnabled = isAutoUpdateEnabled ?: throw JsonErrors.missingProperty("isAutoUpdateEnabled",
            "isAutoUpdateEnabled", reader),
        packageName = packageName ?: throw JsonErrors.missingProperty("packageName", "packageName",
            reader),
        platform = platform ?: throw JsonErrors.missingProperty("platform", "platform", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiMobileAppConfiguration?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deepLink")
    apiDeepLinkConfigurationAdapter.toJson(writer, value.deepLink)
    writer.name("isAutoUpdateEnabled")
    booleanAdapter.toJson(writer, value.isAutoUpdateEnabled)
    writer.name("packageName")
    stringAdapter.toJson(writer, value.packageName)
    writer.name("platform")
    stringAdapter.toJson(writer, value.platform)
    writer.endObject()
  }
}
