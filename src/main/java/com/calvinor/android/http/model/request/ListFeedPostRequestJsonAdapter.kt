/*
 * Converts ListFeedPostRequest to and from a JSON object with Moshi. Decoding reads each known key
 * through an adapter chosen by its type and skips unknown keys. It records in a bit mask which of
 * the first two fields appeared. Once the object closes, it builds the value with the plain
 * constructor, or through a cached reflective constructor that takes the mask. Encoding writes all
 * eight keys in a fixed order.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ListFeedPostRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ListFeedPostRequest>() {
  /**
   * The position of each name is the number selectName returns in fromJson, so the when branches
   * must follow this order; the key is instanceId while the property is instanceIds.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("callId", "followingOnly",
      "fields", "instanceId", "maxResults", "lang", "sortOrder", "cursor")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "callId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "followingOnly")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "fields")

  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "instanceIds")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "maxResults")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "sortOrder")

  /**
   * Filled on the first decode that takes the reflective path. It is volatile so other threads see
   * it, and two threads racing here just look up the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ListFeedPostRequest>? = null

  override fun fromJson(reader: JsonReader): ListFeedPostRequest {
    // All bits start set; bit 0 is cleared when callId is read and bit 1 when followingOnly is
    // read, so a bit still set marks a parameter whose default the synthetic constructor fills in.
    var mask0 = -1
    var callId: String? = null
    var followingOnly: Boolean? = false
    var fields: String? = null
    var instanceId: List<String>? = null
    var maxResults: Int? = null
    var lang: String? = null
    var sortOrder: List<String>? = null
    var cursor: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns the key's index in options, or -1 for an unlisted key, whose name and value are
      // then skipped.
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          callId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("callId",
              "callId", reader)

          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          followingOnly = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("followingOnly",
              "followingOnly", reader)

          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> fields = this.nullableStringAdapter.fromJson(reader)
        // An explicit JSON null for a non-null field throws at once, while a key that never
        // appears is reported only after endObject.
        3 -> instanceId = this.listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("instanceIds",
            "instanceId", reader)

        4 -> maxResults = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxResults",
            "maxResults", reader)

        5 -> lang = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lang", "lang",
            reader)
        6 -> sortOrder = this.nullableListOfStringAdapter.fromJson(reader)
        7 -> cursor = this.nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // True only when both tracked bits are cleared. For example, reading followingOnly but not
    // callId leaves mask0 at 0xfffffffd, so the reflective path runs with bit 0 set and callId
    // takes its default.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ListFeedPostRequest(
          callId = callId as String,
          followingOnly = followingOnly,
          fields = fields,
          instanceIds = instanceId ?: throw Util.missingProperty("instanceIds", "instanceId",
              reader),
          maxResults = maxResults ?: throw Util.missingProperty("maxResults", "maxResults",
              reader),
          lang = lang ?: throw Util.missingProperty("lang", "lang", reader),
          sortOrder = sortOrder,
          cursor = cursor
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ListFeedPostRequest> = this.constructorRef ?:
          ListFeedPostRequest::class.java.getDeclaredConstructor(String::class.java,
          Boolean::class.javaPrimitiveType, String::class.java, List::class.java,
          Int::class.javaPrimitiveType, String::class.java, List::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The mask goes after the eight values and before the marker; instanceIds, maxResults and
      // lang have no bit in the mask, so their absence still throws here.
      return localConstructor.newInstance(
          callId,
          followingOnly,
          fields,
          instanceId ?: throw Util.missingProperty("instanceIds", "instanceId", reader),
          maxResults ?: throw Util.missingProperty("maxResults", "maxResults", reader),
          lang ?: throw Util.missingProperty("lang", "lang", reader),
          sortOrder,
          cursor,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Refuses null rather than writing JSON null; nullable fields are passed to their adapters even
   * when null.
   */
  override fun toJson(writer: JsonWriter, value_: ListFeedPostRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("callId")
    this.stringAdapter.toJson(writer, value_.callId)
    writer.name("followingOnly")
    this.booleanAdapter.toJson(writer, value_.followingOnly)
    writer.name("fields")
    this.nullableStringAdapter.toJson(writer, value_.fields)
    writer.name("instanceId")
    this.listOfStringAdapter.toJson(writer, value_.instanceIds)
    writer.name("maxResults")
    this.intAdapter.toJson(writer, value_.maxResults)
    writer.name("lang")
    this.stringAdapter.toJson(writer, value_.lang)
    writer.name("sortOrder")
    this.nullableListOfStringAdapter.toJson(writer, value_.sortOrder)
    writer.name("cursor")
    this.nullableStringAdapter.toJson(writer, value_.cursor)
    writer.endObject()
  }

  /**
   * 41 is the exact length of the resulting text.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ListFeedPostRequest").append(')')
    }
}
