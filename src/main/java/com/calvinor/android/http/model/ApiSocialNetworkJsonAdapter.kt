/*
 * Converts ApiSocialNetwork to and from a JSON object with the keys socialNetworkId,
 * sharingEnabled and suggestedComment, using one Moshi adapter per value type. fromJson reads keys
 * in any order into locals and records in a bitmask whether suggestedComment was seen. It then
 * builds the result through the plain constructor or through the cached synthetic defaults
 * constructor. toJson writes the three keys in fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors

public class ApiSocialNetworkJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiSocialNetwork>() {
  /**
   * Positions in this table are the numbers the when-branches in fromJson match on, so reordering
   * the names silently swaps fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("socialNetworkId",
      "sharingEnabled", "suggestedComment")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "socialNetworkId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "sharingEnabled")

  private val nullableApiLocalizedString2Adapter:
      JsonAdapter<ApiLocalizedString2?> = moshi.adapter(ApiLocalizedString2::class.java, emptySet(),
      "suggestedComment")

  /**
   * Reflective lookup runs once per adapter instance; volatile lets other threads see the cached
   * constructor, and a race at worst repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ApiSocialNetwork>? = null

  override fun fromJson(reader: JsonReader): ApiSocialNetwork {
    val result: ApiSocialNetwork
    // Starts as all ones (0xffffffff); a set bit means "use the default" for that parameter
    // position, and only bit 2, for suggestedComment, is ever cleared.
    var mask0 = -1
    var socialNetworkId: String? = null
    var sharingEnabled: Boolean? = null
    var suggestedComment: ApiLocalizedString2? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in options are dropped together with their values, so extra server fields
          // never fail parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          socialNetworkId = stringAdapter.fromJson(reader)
          if (socialNetworkId == null) {
            throw JsonErrors.unexpectedNull("socialNetworkId", "socialNetworkId", reader)
          }
        }
        1 -> {
          sharingEnabled = booleanAdapter.fromJson(reader)
          if (sharingEnabled == null) {
            throw JsonErrors.unexpectedNull("sharingEnabled", "sharingEnabled", reader)
          }
        }
        2 -> {
          suggestedComment = nullableApiLocalizedString2Adapter.fromJson(reader)
          // The bit is cleared even when the JSON value was null, so an explicit null is kept
          // rather than replaced by the default.
          mask0 = mask0 and 0x00000004.inv()
        }
      }
    }
    reader.endObject()
    // Example: if suggestedComment was read, -1 with bit 2 cleared equals 0xfffffffb and the plain
    // constructor runs; if absent, mask0 stays -1 and the synthetic one applies the default.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      result = ApiSocialNetwork(
        socialNetworkId = socialNetworkId ?: throw JsonErrors.missingProperty("socialNetworkId", "socialNetworkId", reader),
        sharingEnabled = sharingEnabled ?: throw JsonErrors.missingProperty("sharingEnabled", "sharingEnabled", reader),
        suggestedComment = suggestedComment
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ApiSocialNetwork> = this.constructorRef ?:
          ApiSocialNetwork::class.java.getDeclaredConstructor(String::class.java, Boolean::class.java, ApiLocalizedString2::class.java, Int::class.javaPrimitiveType, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments are the three values, the mask telling Kotlin which defaults to apply, and null
      // for the marker parameter.
      result = localConstructor.newInstance(
        socialNetworkId ?: throw JsonErrors.missingProperty("socialNetworkId", "socialNetworkId", reader),
        sharingEnabled ?: throw JsonErrors.missingProperty("sharingEnabled", "sharingEnabled", reader),
        suggestedComment,
        mask0,
        null
      )
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: ApiSocialNetwork?) {
    // Null objects are rejected here; callers wanting null output must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("socialNetworkId")
    stringAdapter.toJson(writer, value_.socialNetworkId)
    writer.name("sharingEnabled")
    booleanAdapter.toJson(writer, value_.sharingEnabled)
    writer.name("suggestedComment")
    nullableApiLocalizedString2Adapter.toJson(writer, value_.suggestedComment)
    writer.endObject()
  }

  /**
   * The capacity 38 is the exact length of "GeneratedJsonAdapter(ApiSocialNetwork)".
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ApiSocialNetwork").append(')')
  }
}
