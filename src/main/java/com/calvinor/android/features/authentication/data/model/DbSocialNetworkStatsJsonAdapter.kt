/*
 * Converts DbSocialNetworkStats to and from a JSON object with two nullable boolean fields,
 * hasReaction and hasComment. While reading, a bit mask records which fields appeared. When both
 * appeared, the public constructor is called directly. Otherwise a cached reflective constructor
 * receives the mask, so that absent fields take their Kotlin default values.
 */
package com.calvinor.android.features.authentication.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * Moshi adapter for [DbSocialNetworkStats].
 */
public class DbSocialNetworkStatsJsonAdapter(moshi: Moshi) :
    JsonAdapter<DbSocialNetworkStats>() {
  /**
   * Name order fixes the indices selectName returns: 0 for hasReaction and 1 for hasComment,
   * matching the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("hasReaction", "hasComment")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasReaction")

  // Constructor taking the defaults mask, looked up lazily and cached.
  @Volatile
  private var constructorRef: Constructor<DbSocialNetworkStats>? = null

  override fun fromJson(reader: JsonReader): DbSocialNetworkStats {
    var hasReaction: Boolean? = null
    var hasComment: Boolean? = null
    // Every bit starts set, and reading a field clears its bit. If only hasComment is present, bit
    // 1 is cleared and the mask becomes 0xfffffffd.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          hasReaction = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          hasComment = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Both bits cleared (0xfffffffc) means every parameter was read, so no defaults are needed.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters are present
      @Suppress("DEPRECATION")
      return DbSocialNetworkStats(
        hasReaction = hasReaction,
        hasComment = hasComment
      )
    }
    // The lookup result is stored in a volatile field, so concurrent first calls may each look it
    // up, and the last write wins.
    val localConstructor = this.constructorRef ?:
        DbSocialNetworkStats::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, JsonErrors.constructorMarker)!!.also {
          this.constructorRef = it
        }
    // The trailing null fills the constructor-marker parameter.
    return localConstructor.newInstance(
        hasReaction,
        hasComment,
        mask0,
        null
    )
  }

  /**
   * A null value is rejected rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, stats: DbSocialNetworkStats?) {
    if (stats == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("hasReaction")
    nullableBooleanAdapter.toJson(writer, stats.hasReaction)
    writer.name("hasComment")
    nullableBooleanAdapter.toJson(writer, stats.hasComment)
    writer.endObject()
  }

  override fun toString(): String {
    return buildString(42) {
      append("GeneratedJsonAdapter(").append("DbSocialNetworkStats").append(')')
    }
  }
}
