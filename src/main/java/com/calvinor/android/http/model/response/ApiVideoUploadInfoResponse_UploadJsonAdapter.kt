/*
 * Reads and writes the Upload object with Moshi. fromJson requires url and treats headers as
 * optional, using a bit mask to record whether headers appeared so that an absent key takes the
 * constructor default. If headers is present it calls the constructor directly; otherwise it uses
 * the reflective defaults constructor cached in constructorRef.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class ApiVideoUploadInfoResponse_UploadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiVideoUploadInfoResponse.Upload>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "headers")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(),
          "headers")

  override fun toString(): String =
      "GeneratedJsonAdapter(${"ApiVideoUploadInfoResponse.Upload"})"

  @Volatile
  private var constructorRef: Constructor<ApiVideoUploadInfoResponse.Upload>? = null

  override fun fromJson(reader: JsonReader): ApiVideoUploadInfoResponse.Upload {
    var result0: String? = null
    var result1: Map<String, String>? = null
    // Only bit 2 (headers) is ever cleared here; url has no default, so it is not tracked and is
    // instead checked for presence when the instance is built.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for url fails here, while an absent url fails later with missingProperty.
          result0 = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("url", "url", reader)
        }
        1 -> {
          result1 = nullableMapOfStringStringAdapter.fromJson(reader)
          mask0 = mask0 and (2).inv()
        }
      }
    }
    reader.endObject()
    // -3 is -1 with bit 2 cleared, so headers was present, even if its value was JSON null; when
    // headers is absent the mask stays -1 and the defaults constructor applies.
    return if (mask0 == -3) {
      // All parameters with defaults are set, invoke the constructor directly
      ApiVideoUploadInfoResponse.Upload(
          url = result0 ?: throw JsonErrors.missingProperty("url", "url", reader),
          headers = result1
      )
    } else {
      // The constructor looked up here takes url, headers, the mask and a trailing marker argument
      // that is passed as null.
      val localConstructor = constructorRef ?:
      ApiVideoUploadInfoResponse.Upload::class.java.getDeclaredConstructor(String::class.java,
              Map::class.java, Int::class.javaPrimitiveType, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      localConstructor.newInstance(
          result0 ?: throw JsonErrors.missingProperty("url", "url", reader),
          result1,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ApiVideoUploadInfoResponse.Upload?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("headers")
    nullableMapOfStringStringAdapter.toJson(writer, value_.headers)
    writer.endObject()
  }
}
