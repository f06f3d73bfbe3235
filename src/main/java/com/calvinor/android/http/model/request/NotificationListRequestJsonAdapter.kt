/*
 * Converts NotificationListRequest to and from a JSON object with Moshi. fromJson fills locals
 * from keys in any order and clears one mask bit for each of callId, cursor and isRead that it
 * reads, since those parameters have defaults. After the object closes, the mask decides between
 * the plain constructor and a cached reflective default-arguments constructor. Required fields
 * throw when they are null or absent. toJson writes all seven fields in constructor order through
 * per-type delegate adapters.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class NotificationListRequestJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationListRequest>() {
    /**
     * Index positions 0 to 6 returned by selectName follow this order, and the when branches
     * depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "callId", "cursor", "isRead", "lang", "maxResults", "sortOrder", "instanceIds"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "callId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cursor")
    /**
     * The boxed Boolean type, unlike the primitive one, lets a JSON null through for isRead.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isRead")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "maxResults")
    /**
     * Both list adapters share one element type. The last argument only names the field in error
     * messages.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "sortOrder"
    )
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "instanceIds"
    )

  /**
   * Caches the lookup so reflection runs only on the first call that needs defaults. A race can
   * only repeat the lookup.
   */
  @Volatile
  private var constructorRef: java.lang.reflect.Constructor<NotificationListRequest>? = null

    override fun fromJson(reader: JsonReader): NotificationListRequest {
        var callIdVal: String? = null
        var cursorVal: String? = null
        var isReadVal: Boolean? = null
        var langVal: String? = null
        var maxResultsVal: Int? = null
        var sortOrderVal: List<String>? = null
        var instanceIdsVal: List<String>? = null
        // Bit cleared for each read parameter that has a default value
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    callIdVal = stringAdapter.fromJson(reader) ?: throw unexpectedNull("callId", "callId", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // Nullable fields accept a JSON null and still clear their bit. An explicit
                    // "cursor": null therefore passes null instead of the default.
                    cursorVal = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    isReadVal = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    langVal = stringAdapter.fromJson(reader) ?: throw unexpectedNull("lang", "lang", reader)
                }
                4 -> {
                    maxResultsVal = intAdapter.fromJson(reader) ?: throw unexpectedNull("maxResults", "maxResults", reader)
                }
                5 -> {
                    sortOrderVal = listOfStringAdapter.fromJson(reader) ?: throw unexpectedNull("sortOrder", "sortOrder", reader)
                }
                6 -> {
                    // instanceIds has no default, so it owns no mask bit. When absent it is passed
                    // as null.
                    instanceIdsVal = nullableListOfStringAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -8 means bits 0, 1 and 2 are all cleared. For example, if only callId and cursor were
        // read, -1 & ~1 & ~2 gives -4, so the reflective path runs instead.
        if (mask == -8) {
            return NotificationListRequest(
                callIdVal as String,
                cursorVal,
                isReadVal,
                langVal ?: throw missingProperty("lang", "lang", reader),
                maxResultsVal ?: throw missingProperty("maxResults", "maxResults", reader),
                sortOrderVal ?: throw missingProperty("sortOrder", "sortOrder", reader),
                instanceIdsVal
            )
        } else {
            // The parameter types must match the declared ones exactly: boxed Boolean for isRead,
            // primitive int for maxResults and raw List for both lists. A mismatch makes
            // getDeclaredConstructor throw NoSuchMethodException.
            val localConstructor = constructorRef
                ?: NotificationListRequest::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java,
                    Int::class.javaPrimitiveType, List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            // Each set bit in the mask makes that parameter take its default. With mask -4, bit 2
            // is set, so isRead falls back to its default while callId and cursor keep the values
            // read.
            return localConstructor.newInstance(
                callIdVal,
                cursorVal,
                isReadVal,
                langVal ?: throw missingProperty("lang", "lang", reader),
                maxResultsVal ?: throw missingProperty("maxResults", "maxResults", reader),
                sortOrderVal ?: throw missingProperty("sortOrder", "sortOrder", reader),
                instanceIdsVal,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: NotificationListRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, value.callId)
        writer.name("cursor")
        // Null values are handed to the writer as JSON null. Whether the name is kept depends on
        // the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.cursor)
        writer.name("isRead")
        nullableBooleanAdapter.toJson(writer, value.isRead)
        writer.name("lang")
        stringAdapter.toJson(writer, value.lang)
        writer.name("maxResults")
        intAdapter.toJson(writer, value.maxResults)
        writer.name("sortOrder")
        listOfStringAdapter.toJson(writer, value.sortOrder)
        writer.name("instanceIds")
        nullableListOfStringAdapter.toJson(writer, value.instanceIds)
        writer.endObject()
    }

    /**
     * The capacity of 45 is 21 for the prefix, 23 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("NotificationListRequest").append(')')
    }

}
