/*
 * Converts ApiDeepLinkConfiguration to and from a JSON object with six string keys. fromJson keeps
 * the values in an array indexed by each key's position in options and, after the object ends,
 * looks up each required one. toJson writes the six keys in that same order.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * Moshi adapter for ApiDeepLinkConfiguration. The iOS fields may be absent or null; the others are
 * required.
 */
class ApiDeepLinkConfigurationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiDeepLinkConfiguration>() {
  private val options: JsonReader.Options = JsonReader.Options.of("domain", "androidFallbackUrl",
      "iosBundleId", "iosFallbackUrl", "socialTitle", "socialImage")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "domain")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "iosBundleId")

  override fun toString(): String = "GeneratedJsonAdapter(ApiDeepLinkConfiguration)"

  override fun fromJson(reader: JsonReader): ApiDeepLinkConfiguration {
    // Slot i holds the value read for the key at index i of options; a slot stays null when its
    // key is absent.
    val required = arrayOfNulls<String>(6)
    // Must list the keys in the same order as options, because error messages look names up by
    // index.
    val names = arrayOf("domain", "androidFallbackUrl", "iosBundleId", "iosFallbackUrl",
        "socialTitle", "socialImage")
    reader.beginObject()
    while (reader.hasNext()) {
      when (val index = reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // Indexes 2 and 3, iosBundleId and iosFallbackUrl, accept JSON null; every other matched
        // index rejects it at once.
        2, 3 -> required[index] = nullableStringAdapter.fromJson(reader)
        else -> required[index] = stringAdapter.fromJson(reader)
            ?: throw JsonErrors.unexpectedNull(names[index], names[index], reader)
      }
    }
    reader.endObject()
    // Fails when a required slot is still null, that is when its key never appeared; for example
    // an object without "socialImage" fails at value(5).
    fun value(index: Int) = required[index]
        ?: throw JsonErrors.missingProperty(names[index], names[index], reader)
    return ApiDeepLinkConfiguration(
        domain = value(0),
        androidFallbackUrl = value(1),
        iosBundleId = required[2],
        iosFallbackUrl = required[3],
        socialTitle = value(4),
        socialImage = value(5),
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiDeepLinkConfiguration?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("domain")
    stringAdapter.toJson(writer, value.domain)
    writer.name("androidFallbackUrl")
    stringAdapter.toJson(writer, value.androidFallbackUrl)
    writer.name("iosBundleId")
    nullableStringAdapter.toJson(writer, value.iosBundleId)
    writer.name("iosFallbackUrl")
    nullableStringAdapter.toJson(writer, value.iosFallbackUrl)
    writer.name("socialTitle")
    stringAdapter.toJson(writer, value.socialTitle)
    writer.name("socialImage")
    stringAdapter.toJson(writer, value.socialImage)
    writer.endObject()
  }
}
