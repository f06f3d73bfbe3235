/*
 * Converts JSON objects to and from ApiMediaUploadInfoResponse with Moshi, passing each value to
 * an adapter for its type. fromJson requires uploadUrl and httpMethod. It treats formDataField,
 * headers and mediaId as optional and records in a bit mask which of them appeared. When all three
 * appeared it calls the constructor directly. Otherwise it passes the mask to a synthetic
 * constructor, found by reflection and cached in a volatile field. toJson writes all five
 * properties in a fixed order.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class ApiMediaUploadInfoResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiMediaUploadInfoResponse>() {
  /**
   * The key order here sets the indexes that selectName returns, so the when branches in fromJson
   * must be renumbered if a key is added or moved.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uploadUrl", "httpMethod",
      "formDataField", "headers", "mediaId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uploadUrl")

  private val nullableApiMediaUploadFormDataFieldAdapter:
      JsonAdapter<ApiMediaUploadFormDataField?> =
      moshi.adapter(ApiMediaUploadFormDataField::class.java, emptySet(), "formDataField")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "headers")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mediaId")

  /**
   * Holds the reflective constructor after the first lookup; concurrent first calls may each look
   * it up, and the last write is kept.
   */
  @Volatile
  private var constructorRef: Constructor<ApiMediaUploadInfoResponse>? = null

  /**
   * Capacity 48 is the exact result length: 21 for the prefix, 26 for the type name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ApiMediaUploadInfoResponse").append(')') }

  override fun fromJson(reader: JsonReader): ApiMediaUploadInfoResponse {
    var uploadUrl: String? = null
    var httpMethod: String? = null
    var formDataField: ApiMediaUploadFormDataField? = null
    var headers: Map<String, String>? = null
    var mediaId: String? = null
    // A set bit means the matching parameter takes its default; bits 2, 3 and 4 stand for
    // formDataField, headers and mediaId.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys give -1 and are skipped with their values; a repeated key overwrites the
      // earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          uploadUrl = stringAdapter.fromJson(reader)
          // An explicit JSON null for a required key fails here, while an absent key fails only
          // after the object ends.
          if (uploadUrl == null) {
              throw JsonErrors.unexpectedNull("uploadUrl", "uploadUrl", reader)
          }
        }
        1 -> {
          httpMethod = stringAdapter.fromJson(reader)
          if (httpMethod == null) {
              throw JsonErrors.unexpectedNull("httpMethod", "httpMethod", reader)
          }
        }
        2 -> {
          formDataField = nullableApiMediaUploadFormDataFieldAdapter.fromJson(reader)
          // The bit is cleared even when the JSON value is null, so an explicit null is passed on
          // instead of the default.
          mask = mask and 0xfffffffbu.toInt()
        }
        3 -> {
          headers = nullableMapOfStringStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7u.toInt()
        }
        4 -> {
          mediaId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffefu.toInt()
        }
      }
    }
    reader.endObject()
    // Example: with all three optional keys present, -1 loses bits 2, 3 and 4 and equals
    // 0xffffffe3; without mediaId the mask stays 0xfffffff3 and the reflective branch runs.
    if (mask == 0xffffffe3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ApiMediaUploadInfoResponse(
          uploadUrl = uploadUrl ?: throw JsonErrors.missingProperty("uploadUrl", "uploadUrl", reader),
          httpMethod = httpMethod ?: throw JsonErrors.missingProperty("httpMethod", "httpMethod",
              reader),
          formDataField = formDataField,
          headers = headers,
          mediaId = mediaId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ApiMediaUploadInfoResponse> =
          this.constructorRef ?: ApiMediaUploadInfoResponse::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, ApiMediaUploadFormDataField::class.java,
          Map::class.java, String::class.java, Int::class.java, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the constructor's parameters, then the mask choosing the defaults, then
      // null for the marker parameter.
      return localConstructor.newInstance(
          uploadUrl ?: throw JsonErrors.missingProperty("uploadUrl", "uploadUrl", reader),
          httpMethod ?: throw JsonErrors.missingProperty("httpMethod", "httpMethod", reader),
          formDataField,
          headers,
          mediaId,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ApiMediaUploadInfoResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uploadUrl")
    stringAdapter.toJson(writer, value.uploadUrl)
    writer.name("httpMethod")
    stringAdapter.toJson(writer, value.httpMethod)
    // Nullable properties are still named; whether a null entry appears in the output depends on
    // the writer's serializeNulls setting.
    writer.name("formDataField")
    nullableApiMediaUploadFormDataFieldAdapter.toJson(writer, value.formDataField)
    writer.name("headers")
    nullableMapOfStringStringAdapter.toJson(writer, value.headers)
    writer.name("mediaId")
    nullableStringAdapter.toJson(writer, value.mediaId)
    writer.endObject()
  }
}
