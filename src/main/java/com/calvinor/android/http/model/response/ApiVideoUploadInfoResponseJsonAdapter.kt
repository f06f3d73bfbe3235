/*
 * Reads and writes ApiVideoUploadInfoResponse JSON with Moshi. fromJson collects assetId, upload
 * and videoId in one pass over the object. After endObject it checks that each was seen, so a
 * missing key fails with missingProperty and an explicit null fails with unexpectedNull. The
 * nested upload object goes through the Upload adapter obtained from moshi.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class ApiVideoUploadInfoResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiVideoUploadInfoResponse>() {
  /**
   * The indices 0, 1 and 2 that selectName returns follow this key order and match the when
   * branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("assetId", "upload", "videoId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "assetId")

  private val uploadAdapter: JsonAdapter<ApiVideoUploadInfoResponse.Upload> =
      moshi.adapter(ApiVideoUploadInfoResponse.Upload::class.java, emptySet(), "upload")

  override fun toString(): String =
      "GeneratedJsonAdapter(${"ApiVideoUploadInfoResponse"})"

  override fun fromJson(reader: JsonReader): ApiVideoUploadInfoResponse {
    var assetId: String? = null
    var upload: ApiVideoUploadInfoResponse.Upload? = null
    var videoId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // All three properties are non-null and have no default, so a JSON null is rejected at
        // once instead of being left to the missing-key checks.
        0 -> assetId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("assetId", "assetId",
            reader)
        1 -> upload = uploadAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("upload", "upload",
            reader)
        2 -> videoId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("videoId", "videoId",
            reader)
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local at null, and these checks report it as missing in
    // the order assetId, upload, videoId.
    if (assetId == null) {
      throw JsonErrors.missingProperty("assetId", "assetId", reader)
    }
    if (upload == null) {
      throw JsonErrors.missingProperty("upload", "upload", reader)
    }
    if (videoId == null) {
      throw JsonErrors.missingProperty("videoId", "videoId", reader)
    }
    return ApiVideoUploadInfoResponse(
        assetId = assetId,
        upload = upload,
        videoId = videoId
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiVideoUploadInfoResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("assetId")
    stringAdapter.toJson(writer, value_.assetId)
    writer.name("upload")
    uploadAdapter.toJson(writer, value_.upload)
    writer.name("videoId")
    stringAdapter.toJson(writer, value_.videoId)
    writer.endObject()
  }
}
