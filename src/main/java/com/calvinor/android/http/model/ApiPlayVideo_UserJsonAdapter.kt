/*
 * Converts ApiPlayVideo.User to and from JSON with a required fullName and a profilePictureUrl for
 * which the class has a default parameter value. fromJson records in a bit mask whether
 * profilePictureUrl was read. If it was, the plain constructor is called; if not, a reflective
 * constructor that takes the mask lets the class supply its own default. That reflective
 * constructor is looked up once and cached in a volatile field shared by all later calls. toJson
 * writes both fields in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors

public class ApiPlayVideo_UserJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiPlayVideo.User>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fullName", "profilePictureUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "fullName")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "profilePictureUrl")

  /**
   * Volatile makes a constructor cached by one thread visible to the others; a race between
   * threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ApiPlayVideo.User>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ApiPlayVideo.User").append(')') }

  override fun fromJson(reader: JsonReader): ApiPlayVideo.User {
    var _fullName: String? = null
    var profilePictureUrl: String? = null
    reader.beginObject()
    // Starting at -1 sets every bit, meaning every defaulted parameter still takes its default;
    // reading a key clears that parameter's bit.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for fullName throws at once, because the property cannot be null.
        0 -> _fullName = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("fullName",
            "fullName", reader)
        1 -> {
          profilePictureUrl = nullableStringAdapter.fromJson(reader)
          // This clears bit 1, the slot of the second parameter, so even an explicit null is kept
          // instead of being replaced by the default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Example: once profilePictureUrl has been read, mask0 is -1 with bit 1 cleared, which equals
    // 0xfffffffd, so no reflection is needed; if the key was absent, mask0 stays -1 and the else
    // branch runs.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ApiPlayVideo.User(
          fullName = _fullName ?: throw JsonErrors.missingProperty("fullName", "fullName", reader),
          profilePictureUrl = profilePictureUrl
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor to take advantage of the default
      // parameter values
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          ApiPlayVideo.User::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The arguments follow the looked-up signature: the two strings, the int mask, then null for
      // the marker slot. fullName is still required, and a missing fullName throws missingProperty
      // before the call.
      return localConstructor.newInstance(
          _fullName ?: throw JsonErrors.missingProperty("fullName", "fullName", reader),
          profilePictureUrl,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ApiPlayVideo.User?) {
    if (value_ == null) {
      // A null value is rejected here; callers that must write null wrap this adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fullName")
    stringAdapter.toJson(writer, value_.fullName)
    writer.name("profilePictureUrl")
    nullableStringAdapter.toJson(writer, value_.profilePictureUrl)
    writer.endObject()
  }
}
