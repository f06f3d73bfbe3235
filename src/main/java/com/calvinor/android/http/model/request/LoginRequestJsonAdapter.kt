/*
 * Converts LoginRequest to and from a JSON object with Moshi. Decoding collects the four known
 * keys into locals, skips unknown ones, and builds the value once the object ends. Encoding writes
 * the same four keys in a fixed order.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiIdentityProviderType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class LoginRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LoginRequest>() {
  /**
   * Each name's index is what selectName returns, so the when branches in fromJson depend on this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "providerType", "state",
      "providerId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  private val apiIdentityProviderTypeAdapter: JsonAdapter<ApiIdentityProviderType> =
      moshi.adapter(ApiIdentityProviderType::class.java, emptySet(), "providerType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "state")

  override fun fromJson(reader: JsonReader): LoginRequest {
    var code: String? = null
    var providerType: ApiIdentityProviderType? = null
    var state: String? = null
    var providerId: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          code = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
              reader)
        }
        1 -> {
          providerType = this.apiIdentityProviderTypeAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("providerType", "providerType", reader)
        }
        // state and providerId end up null whether the key holds JSON null or is absent, whereas
        // code and providerType throw on an explicit null.
        2 -> state = this.nullableStringAdapter.fromJson(reader)
        3 -> providerId = this.nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Required keys are checked only after endObject because they may arrive in any order; a
    // missing code or providerType throws here.
    return LoginRequest(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        providerType = providerType ?: throw Util.missingProperty("providerType", "providerType",
            reader),
        state = state,
        providerId = providerId
    )
  }

  /**
   * Null input throws instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: LoginRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("code")
    this.stringAdapter.toJson(writer, value_.code)
    writer.name("providerType")
    this.apiIdentityProviderTypeAdapter.toJson(writer, value_.providerType)
    writer.name("state")
    this.nullableStringAdapter.toJson(writer, value_.state)
    writer.name("providerId")
    this.nullableStringAdapter.toJson(writer, value_.providerId)
    writer.endObject()
  }

  /**
   * 34 is the exact length of the resulting text.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("LoginRequest").append(')')
    }
}
