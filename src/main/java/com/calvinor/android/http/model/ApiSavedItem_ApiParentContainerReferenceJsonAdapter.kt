/*
 * Converts JSON objects to ApiSavedItem.ApiParentContainerReference and back with Moshi. The
 * constructor fetches one delegate adapter per field type from the given Moshi. fromJson streams
 * the object's keys into local variables and builds the value only after the closing brace. toJson
 * writes the four keys in a fixed order. Of the four fields, id, title and slug are required,
 * while type may be null or absent.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

public class ApiSavedItem_ApiParentContainerReferenceJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiSavedItem.ApiParentContainerReference>() {
  /**
   * selectName returns the position of a key in this list, so this order must match the branch
   * numbers in fromJson; a key not in the list gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "slug")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "id")

  private val nullableApiResourceTypeAdapter: JsonAdapter<ApiSavedItem.ApiResourceType?> =
      moshi.adapter(ApiSavedItem.ApiResourceType::class.java, setOf(), "type")

  /**
   * One instance serves both title and slug, since they share a type.
   */
  private val apiLocalizedString2Adapter: JsonAdapter<ApiLocalizedString2> =
      moshi.adapter(ApiLocalizedString2::class.java, setOf(), "title")

  override fun fromJson(reader: JsonReader): ApiSavedItem.ApiParentContainerReference {
    var id: String? = null
    var type: ApiSavedItem.ApiResourceType? = null
    var title: ApiLocalizedString2? = null
    var slug: ApiLocalizedString2? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails here, while a missing key is caught
        // only after the loop; a repeated key simply overwrites the earlier value.
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader)
        1 -> type = nullableApiResourceTypeAdapter.fromJson(reader)
        2 -> title = apiLocalizedString2Adapter.fromJson(reader) ?:
            throw JsonErrors.unexpectedNull("title", "title", reader)
        3 -> slug = apiLocalizedString2Adapter.fromJson(reader) ?:
            throw JsonErrors.unexpectedNull("slug", "slug", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiSavedItem.ApiParentContainerReference(
        id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
        type = type,
        title = title ?: throw JsonErrors.missingProperty("title", "title", reader),
        slug = slug ?: throw JsonErrors.missingProperty("slug", "slug", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiSavedItem.ApiParentContainerReference?) {
    if (value_ == null) {
      // Null input is rejected rather than written, so callers that need null support wrap this
      // adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    nullableApiResourceTypeAdapter.toJson(writer, value_.type)
    writer.name("title")
    apiLocalizedString2Adapter.toJson(writer, value_.title)
    writer.name("slug")
    apiLocalizedString2Adapter.toJson(writer, value_.slug)
    writer.endObject()
  }

  public override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("ApiSavedItem.ApiParentContainerReference")
          .append(')') }
}
