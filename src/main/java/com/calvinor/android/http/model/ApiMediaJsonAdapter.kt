/*
 * Converts ApiMedia to and from a JSON object through Moshi, where several keys differ from the
 * property names: id, uid and uuid fill _id, _uid and _uuid, instance fills instanceId, content
 * fills mediaFiles and source fills provider. fromJson reads keys into locals and records in mask0
 * which ones arrived, then picks the plain or the defaults-taking constructor. toJson writes the
 * same eight keys back. Nested values go to the adapters Moshi supplies for LocalizedString, a
 * List of ApiMediaFile and ApiDocumentProviderType.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import app.feed2.LocalizedString

public class ApiMediaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiMedia>() {
  /**
   * The index of each name here is what selectName returns and picks bit 2^i in mask0, so this
   * order, the when branches and the 0xFFFFFF00 check must stay in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "uuid", "description",
      "instance", "content", "name", "source")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "_id")

  private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
      moshi.adapter<LocalizedString?>(LocalizedString::class.java, emptySet(), "description")

  /**
   * Requests the parameterized type List<ApiMediaFile>, so each element of the content array is
   * decoded by whatever adapter Moshi resolves for ApiMediaFile.
   */
  private val nullableListOfApiMediaFileAdapter: JsonAdapter<List<ApiMediaFile>?> =
      moshi.adapter<List<ApiMediaFile>?>(Types.newParameterizedType(List::class.java,
      ApiMediaFile::class.java), emptySet(), "mediaFiles")

  private val nullableApiDocumentProviderTypeAdapter: JsonAdapter<ApiDocumentProviderType?> =
      moshi.adapter<ApiDocumentProviderType?>(ApiDocumentProviderType::class.java, emptySet(),
      "provider")

  @Volatile
  private var constructorRef: Constructor<ApiMedia>? = null

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("ApiMedia").append(')')
  }

  public override fun fromJson(reader: JsonReader): ApiMedia {
      // Starts with every bit set; each key that is read clears one bit, so the bits left set name
      // the absent keys.
      var mask0 = -1
      var id: String? = null
      var uid: String? = null
      var uuid: String? = null
      var description: LocalizedString? = null
      var instanceId: String? = null
      var mediaFiles: List<ApiMediaFile>? = null
      var name: LocalizedString? = null
      var provider: ApiDocumentProviderType? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(this.options)) {
              -1 -> {
                  // Unknown keys are skipped together with their entire value, so the fields the
                  // server adds later do not break parsing.
                  reader.skipName()
                  reader.skipValue()
              }
              0 -> {
                  id = this.nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 1.inv()
              }
              1 -> {
                  uid = this.nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 2.inv()
              }
              2 -> {
                  uuid = this.nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 4.inv()
              }
              3 -> {
                  description = this.nullableLocalizedStringAdapter.fromJson(reader)
                  mask0 = mask0 and 8.inv()
              }
              4 -> {
                  instanceId = this.nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 16.inv()
              }
              5 -> {
                  // A content key holding JSON null still clears bit 5, so mediaFiles becomes null
                  // instead of the declared default.
                  mediaFiles = this.nullableListOfApiMediaFileAdapter.fromJson(reader)
                  mask0 = mask0 and 32.inv()
              }
              6 -> {
                  name = this.nullableLocalizedStringAdapter.fromJson(reader)
                  mask0 = mask0 and 64.inv()
              }
              7 -> {
                  provider = this.nullableApiDocumentProviderTypeAdapter.fromJson(reader)
                  mask0 = mask0 and 128.inv()
              }
              else -> Unit
          }
      }
      reader.endObject()
      // All eight keys present clears bits 0 through 7, giving 0xFFFFFF00; if content is missing,
      // bit 5 (32) stays set, mask0 is 0xFFFFFF20 and the else branch runs.
      if (mask0 == 0xFFFFFF00.toInt()) {
          return ApiMedia(
              _id = id,
              _uid = uid,
              _uuid = uuid,
              description = description,
              instanceId = instanceId,
              mediaFiles = mediaFiles,
              name = name,
              provider = provider
          )
      } else {
          // Some fields were absent: go through the synthetic defaults constructor so their defaults apply.
          val localConstructor: Constructor<ApiMedia> = this.constructorRef ?: ApiMedia::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, LocalizedString::class.java,
              String::class.java, List::class.java, LocalizedString::class.java,
              ApiDocumentProviderType::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // The types listed above must match the primary constructor's eight parameters in
              // order, then the int mask and the marker; adding a property to ApiMedia requires a
              // matching entry.
              this.constructorRef = it
          }
          // Bits still set in mask0 tell the constructor which parameters take their declared
          // defaults, so the null locals in those slots have no effect.
          return localConstructor.newInstance(
              id,
              uid,
              uuid,
              description,
              instanceId,
              mediaFiles,
              name,
              provider,
              mask0,
              null
          )
      }
  }

  public override fun toJson(writer: JsonWriter, value_: ApiMedia?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // All eight keys are written, null values included; whether a null one appears in the output
      // depends on the writer's serializeNulls setting.
      writer.beginObject()
      writer.name("id")
      this.nullableStringAdapter.toJson(writer, value_._id)
      writer.name("uid")
      this.nullableStringAdapter.toJson(writer, value_._uid)
      writer.name("uuid")
      this.nullableStringAdapter.toJson(writer, value_._uuid)
      writer.name("description")
      this.nullableLocalizedStringAdapter.toJson(writer, value_.description)
      // The property names do not reach the output: instanceId, mediaFiles and provider go out
      // under instance, content and source, the same keys fromJson reads.
      writer.name("instance")
      this.nullableStringAdapter.toJson(writer, value_.instanceId)
      writer.name("content")
      this.nullableListOfApiMediaFileAdapter.toJson(writer, value_.mediaFiles)
      writer.name("name")
      this.nullableLocalizedStringAdapter.toJson(writer, value_.name)
      writer.name("source")
      this.nullableApiDocumentProviderTypeAdapter.toJson(writer, value_.provider)
      writer.endObject()
  }
}
