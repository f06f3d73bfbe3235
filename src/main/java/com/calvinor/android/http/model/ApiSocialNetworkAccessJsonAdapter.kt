/*
 * Converts ApiSocialNetworkAccess to and from a JSON object. fromJson matches keys against a fixed
 * option list and keeps their values in locals. It also marks in a bit mask which optional keys
 * appeared, then builds the object through either the plain constructor or a cached reflective one
 * that applies defaults. toJson writes all four keys in a fixed order.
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
 * generated from: com.calvinor.android.http.model.ApiSocialNetworkAccess
 * ```
 *
 * @see ApiSocialNetworkAccess
 */
public class ApiSocialNetworkAccessJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSocialNetworkAccess>() {
  /**
   * List order fixes the indices that selectName returns, and the when branches in fromJson depend
   * on those indices.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("socialNetworkId",
      "authorizationRefreshRequired", "userName", "profilePictureUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "socialNetworkId")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "isAuthorizationRefreshRequired")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "socialNetworkUserPictureUrl")

  @Volatile
  private var constructorRef: Constructor<ApiSocialNetworkAccess>? = null

  /**
   * 44 is the exact length of the result: 21 for the prefix, 22 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ApiSocialNetworkAccess").append(')') }

  override fun fromJson(reader: JsonReader): ApiSocialNetworkAccess {
    var socialNetworkId: String? = null
    var isAuthorizationRefreshRequired: Boolean? = null
    var socialNetworkUserName: String? = null
    var socialNetworkUserPictureUrl: String? = null
    // A set bit means the parameter takes its default; bit 1 and bit 3 are cleared when the two
    // optional keys are read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for this required key throws at once, while a missing key throws only
        // after the loop.
        0 -> {
          // socialNetworkId
          socialNetworkId = stringAdapter.fromJson(reader) ?:
              throw JsonErrors.unexpectedNull("socialNetworkId", "socialNetworkId", reader)
        }
        1 -> {
          // isAuthorizationRefreshRequired
          isAuthorizationRefreshRequired = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          // socialNetworkUserName
          socialNetworkUserName = stringAdapter.fromJson(reader) ?:
              throw JsonErrors.unexpectedNull("socialNetworkUserName", "userName", reader)
        }
        3 -> {
          // socialNetworkUserPictureUrl
          socialNetworkUserPictureUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -11 is -1 with bits 1 and 3 cleared, so both optional keys were present and the plain
    // constructor suffices. A body with only socialNetworkId and userName leaves the mask at -1
    // and goes to the else branch.
    if (mask0 == -11) {
      return ApiSocialNetworkAccess(
        socialNetworkId = socialNetworkId ?: throw JsonErrors.missingProperty("socialNetworkId", "socialNetworkId", reader),
        isAuthorizationRefreshRequired = isAuthorizationRefreshRequired,
        socialNetworkUserName = socialNetworkUserName ?: throw JsonErrors.missingProperty("socialNetworkUserName", "userName", reader),
        socialNetworkUserPictureUrl = socialNetworkUserPictureUrl
      )
    } else {
      // Besides the four property types, the signature carries the int mask and the marker
      // parameter of the Kotlin defaults constructor.
      val localConstructor = constructorRef ?: ApiSocialNetworkAccess::class.java.getDeclaredConstructor(String::class.java,
          Boolean::class.javaObjectType, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          JsonErrors.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      return localConstructor.newInstance(
        socialNetworkId ?: throw JsonErrors.missingProperty("socialNetworkId", "socialNetworkId", reader),
        isAuthorizationRefreshRequired,
        socialNetworkUserName ?: throw JsonErrors.missingProperty("socialNetworkUserName", "userName", reader),
        socialNetworkUserPictureUrl,
        mask0,
        null
      )
    }
  }

  /**
   * Null optional properties are still handed to their adapters, so whether they appear in the
   * output is left to the writer.
   */
  override fun toJson(writer: JsonWriter, value: ApiSocialNetworkAccess?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("socialNetworkId")
    stringAdapter.toJson(writer, value.socialNetworkId)
    writer.name("authorizationRefreshRequired")
    nullableBooleanAdapter.toJson(writer, value.isAuthorizationRefreshRequired)
    writer.name("userName")
    stringAdapter.toJson(writer, value.socialNetworkUserName)
    writer.name("profilePictureUrl")
    nullableStringAdapter.toJson(writer, value.socialNetworkUserPictureUrl)
    writer.endObject()
  }
}
