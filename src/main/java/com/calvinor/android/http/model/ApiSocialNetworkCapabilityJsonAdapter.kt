/*
 * Converts ApiSocialNetworkCapability to and from a JSON object, delegating the nested share and
 * stats objects to adapters obtained from Moshi at construction. fromJson collects values in
 * locals and records in a bit mask which optional keys were seen. It then picks either the plain
 * constructor or a cached reflective one; toJson writes the three keys in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * ```
 * generated from: com.calvinor.android.http.model.ApiSocialNetworkCapability
 * ```
 *
 * @see ApiSocialNetworkCapability
 */
public class ApiSocialNetworkCapabilityJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiSocialNetworkCapability>() {
  /**
   * Indices 0 to 2 from selectName map to these keys in this order, and -1 means an unknown key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("socialNetworkId", "share", "stats")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "socialNetworkId")

  private val nullableApiSocialNetworkShareAdapter: JsonAdapter<ApiSocialNetworkShare?> =
      moshi.adapter(ApiSocialNetworkShare::class.java, emptySet(), "socialNetworkShare")

  private val nullableApiSocialNetworkStatsAdapter: JsonAdapter<ApiSocialNetworkStats?> =
      moshi.adapter(ApiSocialNetworkStats::class.java, emptySet(), "socialNetworkStats")

  /**
   * Filled on first use by the else branch of fromJson and reused after that.
   */
  @Volatile
  private var constructorRef: Constructor<ApiSocialNetworkCapability>? = null

  /**
   * 48 is 21 for the prefix, 26 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ApiSocialNetworkCapability").append(')') }

  override fun fromJson(reader: JsonReader): ApiSocialNetworkCapability {
    var socialNetworkId: String? = null
    var socialNetworkShare: ApiSocialNetworkShare? = null
    var socialNetworkStats: ApiSocialNetworkStats? = null
    // Bit 1 stands for share and bit 2 for stats, matching their parameter positions; a set bit
    // means the default is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // socialNetworkId
          socialNetworkId = stringAdapter.fromJson(reader) ?:
              throw JsonErrors.unexpectedNull("socialNetworkId", "socialNetworkId", reader)
        }
        1 -> {
          // socialNetworkShare
          socialNetworkShare = nullableApiSocialNetworkShareAdapter.fromJson(reader)
          // The bit is cleared even when the value is JSON null, so that null is passed
          // explicitly.
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          // socialNetworkStats
          socialNetworkStats = nullableApiSocialNetworkStatsAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader on the next key, however deeply that value
          // is nested.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -7 is -1 with bits 1 and 2 cleared, meaning both share and stats appeared. If stats is
    // missing, for example, the mask stays -3 and the defaults are applied reflectively.
    if (mask0 == -7) {
      return ApiSocialNetworkCapability(
        socialNetworkId = socialNetworkId ?: throw JsonErrors.missingProperty("socialNetworkId", "socialNetworkId", reader),
        socialNetworkShare = socialNetworkShare,
        socialNetworkStats = socialNetworkStats
      )
    } else {
      val localConstructor =
          constructorRef ?: ApiSocialNetworkCapability::class.java.getDeclaredConstructor(
          String::class.java, ApiSocialNetworkShare::class.java, ApiSocialNetworkStats::class.java,
          Int::class.javaPrimitiveType, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER).also {
              constructorRef = it }
      // The mask goes in the int slot and null in the marker slot.
      return localConstructor.newInstance(
        socialNetworkId ?: throw JsonErrors.missingProperty("socialNetworkId", "socialNetworkId", reader), 
        socialNetworkShare, 
        socialNetworkStats, 
        mask0,
        null
      )
    }
  }

  /**
   * Keys are always written in id, share, stats order, whatever order the input had.
   */
  override fun toJson(writer: JsonWriter, value: ApiSocialNetworkCapability?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("socialNetworkId")
    stringAdapter.toJson(writer, value.socialNetworkId)
    writer.name("share")
    nullableApiSocialNetworkShareAdapter.toJson(writer, value.socialNetworkShare)
    writer.name("stats")
    nullableApiSocialNetworkStatsAdapter.toJson(writer, value.socialNetworkStats)
    writer.endObject()
  }
}
