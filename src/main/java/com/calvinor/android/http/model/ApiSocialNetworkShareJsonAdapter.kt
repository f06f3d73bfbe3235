/*
 * Converts ApiSocialNetworkShare to and from JSON with keys supported and maxCommentLength, both
 * nullable and optional. fromJson clears mask bit 0 or 1 for each key seen. It uses the plain
 * constructor only when both appeared and otherwise the cached synthetic defaults constructor.
 * toJson always writes both keys.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors

public class ApiSocialNetworkShareJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiSocialNetworkShare>() {
  /**
   * Index 0 selects supported and index 1 selects maxCommentLength, matching the when-branches and
   * mask bits below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("supported", "maxCommentLength")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isShareSupported")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "maxCommentLength")

  @Volatile
  private var constructorRef: Constructor<ApiSocialNetworkShare>? = null

  override fun fromJson(reader: JsonReader): ApiSocialNetworkShare {
    val result: ApiSocialNetworkShare
    // Starts with every bit set, meaning every parameter would take its default until its key is
    // read.
    var mask0 = -1
    var isShareSupported: Boolean? = null
    var maxCommentLength: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          isShareSupported = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          maxCommentLength = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
      }
    }
    reader.endObject()
    // Example: both keys read gives 0xffffffff with bits 0 and 1 cleared, 0xfffffffc; a missing
    // maxCommentLength leaves 0xfffffffe and takes the reflective path.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      result = ApiSocialNetworkShare(
        isShareSupported = isShareSupported,
        maxCommentLength = maxCommentLength
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ApiSocialNetworkShare> = this.constructorRef ?:
          ApiSocialNetworkShare::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter that the synthetic constructor requires.
      result = localConstructor.newInstance(isShareSupported, maxCommentLength, mask0, null)
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: ApiSocialNetworkShare?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("supported")
    nullableBooleanAdapter.toJson(writer, value_.isShareSupported)
    writer.name("maxCommentLength")
    nullableIntAdapter.toJson(writer, value_.maxCommentLength)
    writer.endObject()
  }

  /**
   * Capacity 43 matches the length of "GeneratedJsonAdapter(ApiSocialNetworkShare)".
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ApiSocialNetworkShare").append(')')
  }
}
