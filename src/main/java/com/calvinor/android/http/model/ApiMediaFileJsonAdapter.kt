/*
 * Converts ApiMediaFile to and from a JSON object with Moshi, sending every String property
 * through one shared nullable String adapter and every Int through one nullable Int adapter.
 * fromJson walks the object's keys, matches each against options by index, keeps the value in a
 * local and clears the matching bit of mask0. The final mask decides whether the plain constructor
 * or the defaults-taking one builds the result. toJson writes all eleven keys back in the same
 * order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

public class ApiMediaFileJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiMediaFile>() {
  /**
   * A name's position here is the index selectName returns and the bit fromJson clears (index i
   * clears bit 2^i), so reordering or inserting a name means changing the when branches and the
   * mask constant too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fileId",
      "height",
      "lang",
      "mimeType",
      "name",
      "servingUrl",
      "type",
      "url",
      "value",
      "blobKey",
      "width")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "fileId")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "height")

  @Volatile
  private var constructorRef: Constructor<ApiMediaFile>? = null

  /**
   * Returns a fixed label, and 34 is exactly the length of that text.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ApiMediaFile").append(')')
  }

  public override fun fromJson(reader: JsonReader): ApiMediaFile {
      // Starts with all 32 bits set; a bit still set after the loop marks a property whose key
      // never appeared.
      var mask0 = -1
      var fileId: String? = null
      var height: Int? = null
      var lang: String? = null
      var mimeType: String? = null
      var name: String? = null
      var servingUrl: String? = null
      var type: String? = null
      var url: String? = null
      var value: String? = null
      var blobKey: String? = null
      var width: Int? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(this.options)) {
              -1 -> {
                  // An unknown key has its name and its whole value skipped, nested content
                  // included, so extra server fields are ignored.
                  reader.skipName()
                  reader.skipValue()
              }
              0 -> {
                  // If a key repeats, the later value overwrites the earlier one; an explicit JSON
                  // null still clears the bit, so null is passed in rather than the declared
                  // default.
                  fileId = this.nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 1.inv()
              }
              1 -> {
                  height = this.nullableIntAdapter.fromJson(reader)
                  mask0 = mask0 and 2.inv()
              }
              2 -> {
                  lang = this.nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 4.inv()
              }
              3 -> {
                  mimeType = this.nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 8.inv()
              }
              4 -> {
                  name = this.nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 16.inv()
              }
              5 -> {
                  servingUrl = this.nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 32.inv()
              }
              6 -> {
                  type = this.nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 64.inv()
              }
              7 -> {
                  url = this.nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 128.inv()
              }
              8 -> {
                  value = this.nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 256.inv()
              }
              9 -> {
                  blobKey = this.nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 512.inv()
              }
              10 -> {
                  width = this.nullableIntAdapter.fromJson(reader)
                  mask0 = mask0 and 1024.inv()
              }
              else -> Unit
          }
      }
      reader.endObject()
      // Seeing all 11 keys clears only the low 11 bits, giving 0xFFFFF800, so every value can go
      // straight to the constructor; with only fileId and width present, mask0 is 0xFFFFFBFE and
      // the else branch runs.
      if (mask0 == 0xFFFFF800.toInt()) {
          return ApiMediaFile(
              fileId = fileId,
              height = height,
              lang = lang,
              mimeType = mimeType,
              name = name,
              servingUrl = servingUrl,
              type = type,
              url = url,
              _value = value,
              _blob_key = blobKey,
              width = width
          )
      } else {
          // Some fields were absent: go through the synthetic defaults constructor so their defaults apply.
          val localConstructor: Constructor<ApiMediaFile> = this.constructorRef ?: ApiMediaFile::class.java.getDeclaredConstructor(String::class.java,
              Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // The parameter types above must match the class's eleven properties in declaration
              // order, followed by the int mask and the marker, so a property added to
              // ApiMediaFile needs a matching entry there.
              this.constructorRef = it
          }
          // Passing mask0 makes the Kotlin constructor use the declared default for every
          // parameter whose bit is still set, and those slots' locals are ignored; null fills the
          // marker argument.
          return localConstructor.newInstance(
              fileId,
              height,
              lang,
              mimeType,
              name,
              servingUrl,
              type,
              url,
              value,
              blobKey,
              width,
              mask0,
              null
          )
      }
  }

  public override fun toJson(writer: JsonWriter, value_: ApiMediaFile?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Every key is written even when its property is null; a null value is emitted as JSON null,
      // and JsonWriter drops it along with its name unless serializeNulls is on.
      writer.beginObject()
      writer.name("fileId")
      this.nullableStringAdapter.toJson(writer, value_.fileId)
      writer.name("height")
      this.nullableIntAdapter.toJson(writer, value_.height)
      writer.name("lang")
      this.nullableStringAdapter.toJson(writer, value_.lang)
      writer.name("mimeType")
      this.nullableStringAdapter.toJson(writer, value_.mimeType)
      writer.name("name")
      this.nullableStringAdapter.toJson(writer, value_.name)
      writer.name("servingUrl")
      this.nullableStringAdapter.toJson(writer, value_.servingUrl)
      writer.name("type")
      this.nullableStringAdapter.toJson(writer, value_.type)
      writer.name("url")
      this.nullableStringAdapter.toJson(writer, value_.url)
      writer.name("value")
      // The underscore-prefixed properties go out under the keys value and blobKey, the same names
      // fromJson reads them from.
      this.nullableStringAdapter.toJson(writer, value_._value)
      writer.name("blobKey")
      this.nullableStringAdapter.toJson(writer, value_._blob_key)
      writer.name("width")
      this.nullableIntAdapter.toJson(writer, value_.width)
      writer.endObject()
  }
}
