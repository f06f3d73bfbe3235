/*
 * Converts StreamContentListRequest to and from JSON with Moshi, using delegate adapters for
 * required strings, nullable strings and nullable integers. fromJson accepts the four fields in
 * any order and records in a bitmask which defaulted fields appeared. It builds the object with
 * the primary constructor when all of them appeared, or otherwise with a defaults constructor that
 * is found by reflection and kept in constructorRef. toJson writes all four fields in a fixed
 * order, with cursor and maxResults written as JSON null when unset.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors

internal class StreamContentListRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StreamContentListRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("callId",
      "configurationId", "cursor", "maxResults")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "callId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "cursor")

    /**
     * javaObjectType requests the adapter for the boxed Integer, which reads and writes null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "maxResults")

    @Volatile
    private var constructorRef: Constructor<StreamContentListRequest>? = null

    override fun fromJson(reader: JsonReader): StreamContentListRequest {
        var callId: String? = null
        var configurationId: String? = null
        var cursor: String? = null
        var maxResults: Int? = null
        // Bits 0, 2 and 3 track callId, cursor and maxResults. configurationId has no default, so
        // no bit is cleared for it.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
                }
                0 -> {
                  callId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("callId",
                      "callId", reader)
                  mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> configurationId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("configurationId", "configurationId", reader)
                2 -> {
                  // Unlike callId, an explicit null is accepted here and still clears the bit, so
                  // the field keeps null instead of taking its default.
                  cursor = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                  maxResults = nullableIntAdapter.fromJson(reader)
                  mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF2 is -1 with bits 0, 2 and 3 cleared. Example: JSON that holds only
        // configurationId leaves the mask at -1, so this branch is skipped and the defaults
        // constructor generates callId.
        if (mask0 == 0xFFFFFFF2.toInt()) {
            return StreamContentListRequest(
                callId!!,
                configurationId ?: throw JsonErrors.missingProperty("configurationId", "configurationId", reader),
                cursor,
                maxResults
            )
        }
        // The parameters are the four fields, then the primitive int mask and the marker. The
        // fourth field uses javaObjectType because maxResults is Int?.
        val localConstructor = this.constructorRef
            ?: StreamContentListRequest::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, Int::class.javaObjectType,
              Int::class.javaPrimitiveType, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
            callId,
            configurationId ?: throw JsonErrors.missingProperty("configurationId", "configurationId", reader),
            cursor,
            maxResults,
            mask0,
            null
        )
    }

    /**
     * Every field is written even when null, so output always has all four keys, unless the writer
     * itself is set to drop nulls.
     */
    override fun toJson(writer: JsonWriter, request: StreamContentListRequest?) {
        if (request == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, request.callId)
        writer.name("configurationId")
        stringAdapter.toJson(writer, request.configurationId)
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, request.cursor)
        writer.name("maxResults")
        nullableIntAdapter.toJson(writer, request.maxResults)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("StreamContentListRequest").append(')')
    }
}
