/*
 * Converts ApiPlayVideo.Asset to and from a JSON object with the keys id, renditions and status,
 * handing each value to an adapter that is fetched from the Moshi instance once, at construction.
 * fromJson reads the keys in any order into locals and skips unknown names. It builds the Asset
 * only after the object closes, so the required id and status are checked once all keys have been
 * seen. toJson writes the three names in a fixed order through the same adapters.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

public class ApiPlayVideo_AssetJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiPlayVideo.Asset>() {
  /**
   * The key order sets the indices that selectName returns: 0 for id, 1 for renditions, 2 for
   * status, and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "renditions", "status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "renditions")

  private val assetStateAdapter: JsonAdapter<ApiPlayVideo.AssetState> =
      moshi.adapter(ApiPlayVideo.AssetState::class.java, emptySet(), "status")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ApiPlayVideo.Asset").append(')') }

  override fun fromJson(reader: JsonReader): ApiPlayVideo.Asset {
    // The locals start as null, so after the loop a null means the key never appeared; a repeated
    // key just overwrites the earlier value.
    var _id: String? = null
    var renditions: List<String>? = null
    var _status: ApiPlayVideo.AssetState? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone leaves the value unread, so skipValue must follow or the next hasNext
          // would land on that value.
          reader.skipValue()
        }
        // An explicit JSON null for id or status fails here with unexpectedNull, which is separate
        // from the missingProperty error for an absent key.
        0 -> _id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id",
            "id", reader)
        // renditions accepts both an explicit null and an absent key, and either way the Asset
        // gets null.
        1 -> renditions = nullableListOfStringAdapter.fromJson(reader)
        2 -> _status = assetStateAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("status",
            "status", reader)
      }
    }
    reader.endObject()
    // Example: {"id":"a","status":…} without renditions builds an Asset with null renditions,
    // while omitting status throws missingProperty.
    return ApiPlayVideo.Asset(
        id = _id ?: throw JsonErrors.missingProperty("id", "id", reader),
        renditions = renditions,
        status = _status ?: throw JsonErrors.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiPlayVideo.Asset?) {
    if (value_ == null) {
      // A null value is rejected here; callers that must write null wrap this adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("renditions")
    nullableListOfStringAdapter.toJson(writer, value_.renditions)
    writer.name("status")
    assetStateAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
