/*
 * Converts an organization object with id, name and mobileLoginConfiguration to ApiOrganization
 * and back. id must be a non-null string and must be present in the object. name and the login
 * configuration may be absent or null. The login configuration is handed to the adapter Moshi has
 * for ApiMobileLoginConfiguration.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ApiOrganizationJsonAdapter(moshi: Moshi) : JsonAdapter<ApiOrganization>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
      "mobileLoginConfiguration")

  /**
   * Non-null String adapter, used only for id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableApiMobileLoginConfigurationAdapter: JsonAdapter<ApiMobileLoginConfiguration?>
      = moshi.adapter(ApiMobileLoginConfiguration::class.java, emptySet(), "mobileLoginConfiguration")

  override fun fromJson(reader: JsonReader): ApiOrganization {
    var id: String? = null
    var name: String? = null
    var mobileLoginConfiguration: ApiMobileLoginConfiguration? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A null id throws from Util.unexpectedNull with the reader's path.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> mobileLoginConfiguration = nullableApiMobileLoginConfigurationAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // An object without an id key, for example {"name":"x"}, reaches this point with id null and
    // fails through Util.missingProperty.
    return ApiOrganization(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        mobileLoginConfiguration = mobileLoginConfiguration
    )
  }

  /**
   * Refuses null; optional organizations need nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: ApiOrganization?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("mobileLoginConfiguration")
    nullableApiMobileLoginConfigurationAdapter.toJson(writer, value_.mobileLoginConfiguration)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ApiOrganization)"
}
