/*
 * Maps NotificationMarkAllAsReadRequest to and from JSON with Moshi, using the names externalKey
 * and externalKeyKind for entityId and entityType. Both parameters have defaults, so fromJson
 * clears one mask bit for each key read. It uses the plain constructor only when both keys were
 * read and otherwise uses a cached reflective one.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class NotificationMarkAllAsReadRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NotificationMarkAllAsReadRequest>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("externalKey", "externalKeyKind")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "entityId")

  @Volatile
  private var constructorRef: java.lang.reflect.Constructor<NotificationMarkAllAsReadRequest>? = null

    override fun fromJson(reader: JsonReader): NotificationMarkAllAsReadRequest {
        var entityIdVal: String? = null
        var entityTypeVal: String? = null
        // Bit cleared for each read parameter that has a default value
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Even an explicit JSON null clears the bit, so the null is passed on and the
                    // default is not used.
                    entityIdVal = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    entityTypeVal = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -4 means bits 0 and 1 were both cleared. With only externalKey present the mask is -2,
        // so the reflective path runs.
        return if (mask == -4) {
            NotificationMarkAllAsReadRequest(entityIdVal, entityTypeVal)
        } else {
            // With neither key present the mask stays -1, and the synthetic constructor applies
            // both null defaults.
            val localConstructor = constructorRef
                ?: NotificationMarkAllAsReadRequest::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            localConstructor.newInstance(entityIdVal, entityTypeVal, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: NotificationMarkAllAsReadRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("externalKey")
        nullableStringAdapter.toJson(writer, value.entityId)
        writer.name("externalKeyKind")
        nullableStringAdapter.toJson(writer, value.entityType)
        writer.endObject()
    }

    /**
     * The capacity of 54 is 21 for the prefix, 32 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(54) { append("GeneratedJsonAdapter(").append("NotificationMarkAllAsReadRequest").append(')') }
}
