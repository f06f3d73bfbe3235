/*
 * Converts ApiSocialNetworkSetting to and from JSON with keys socialNetworkId, active and
 * client_id. fromJson gathers values into locals and clears one mask bit for each optional key
 * seen. It then calls the plain constructor when both optional keys appeared, or the cached
 * synthetic defaults constructor otherwise. socialNetworkId is required and non-null; the others
 * may be null or absent.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors

public class ApiSocialNetworkSettingJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiSocialNetworkSetting>() {
  /**
   * Index 0, 1 and 2 here line up with the when-branches and with mask bits 0, 1 and 2 in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("socialNetworkId", "active",
      "client_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "socialNetworkId")

  /**
   * The boxed Boolean class is requested so a JSON null can be returned instead of failing.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isSocialNetworkActive")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "clientId")

  @Volatile
  private var constructorRef: Constructor<ApiSocialNetworkSetting>? = null

  override fun fromJson(reader: JsonReader): ApiSocialNetworkSetting {
    val result: ApiSocialNetworkSetting
    // Bit 1 stands for active and bit 2 for client_id; bit 0 stays set because socialNetworkId has
    // no default.
    var mask0 = -1
    var socialNetworkId: String? = null
    var socialNetworkActive: Boolean? = null
    var clientId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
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
          socialNetworkActive = nullableBooleanAdapter.fromJson(reader)
          // Cleared even for an explicit null, so null is passed through instead of the declared
          // default.
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          clientId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
      }
    }
    reader.endObject()
    // Example: both optional keys present gives 0xffffffff minus 0x2 and 0x4, which is 0xfffffff9;
    // only active present gives 0xfffffffd, so the reflective path supplies clientId's default.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      result = ApiSocialNetworkSetting(
        socialNetworkId = socialNetworkId ?: throw JsonErrors.missingProperty("socialNetworkId", "socialNetworkId", reader),
        isSocialNetworkActive = socialNetworkActive,
        clientId = clientId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ApiSocialNetworkSetting> = this.constructorRef ?:
          ApiSocialNetworkSetting::class.java.getDeclaredConstructor(String::class.java, Boolean::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Absent optional values are passed as null here, but their set mask bits make the
      // constructor use the defaults instead.
      result = localConstructor.newInstance(
        socialNetworkId ?: throw JsonErrors.missingProperty("socialNetworkId", "socialNetworkId", reader),
        socialNetworkActive,
        clientId,
        mask0,
        null
      )
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: ApiSocialNetworkSetting?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("socialNetworkId")
    stringAdapter.toJson(writer, value_.socialNetworkId)
    writer.name("active")
    nullableBooleanAdapter.toJson(writer, value_.isSocialNetworkActive)
    writer.name("client_id")
    nullableStringAdapter.toJson(writer, value_.clientId)
    writer.endObject()
  }

  /**
   * Capacity 45 equals the length of "GeneratedJsonAdapter(ApiSocialNetworkSetting)".
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ApiSocialNetworkSetting").append(')')
  }
}
