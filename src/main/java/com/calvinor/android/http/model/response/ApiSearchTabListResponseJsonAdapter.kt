/*
 * Converts ApiSearchTabListResponse to and from a JSON object with the keys callId and tabs
 * through Moshi. fromJson marks in a bit mask which keys it read. When both keys appeared it calls
 * the constructor directly; otherwise it calls Kotlin's synthetic defaults constructor by
 * reflection and caches that constructor in constructorRef. toJson hands each value to the nested
 * String and List adapters.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiSearchTab
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ApiSearchTabListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSearchTabListResponse>() {

    /**
     * selectName returns a key's index in this list, 0 for callId and 1 for tabs, which is what
     * the when branches below match on; unknown keys give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "tabs")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java, emptySet(), "callId")

    private val nullableListOfApiSearchTabAdapter: JsonAdapter<List<ApiSearchTab>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiSearchTab::class.java), emptySet(), "tabs")

    /**
     * Filled on the first reflective decode and reused afterwards; Volatile makes the stored
     * reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<ApiSearchTabListResponse>? = null

    override fun fromJson(reader: JsonReader): ApiSearchTabListResponse {
        reader.beginObject()

        var callId: String? = null
        var tabs: List<ApiSearchTab>? = null

        // Bit i stays set while parameter i is unread; starting from -1 means every bit begins
        // set.
        var mask0 = -1
        // loop until end of json
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // unknown property, skip it
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // read property value
                0 -> {
                    callId = nullableStringAdapter.fromJson(reader)
                    // A JSON null also clears the bit, so null is passed instead of the
                    // parameter's default.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    tabs = nullableListOfApiSearchTabAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
            }
        }

        reader.endObject()
        // Reading both keys leaves 0xFFFFFFFC. With only tabs present the mask is 0xFFFFFFFD, so
        // bit 0 is still set and the reflective path gives callId its default.
        if (mask0 == 0xFFFFFFFC.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ApiSearchTabListResponse(
              callId = callId,
              tabs = tabs
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ApiSearchTabListResponse> =
                this.constructorRef ?:
                    ApiSearchTabListResponse::class.java.getDeclaredConstructor( String::class.java,
            
                    List::class.java,
            
                        Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Set bits in the trailing mask tell the defaults constructor which arguments to
            // replace with defaults; null fills the marker parameter.
            return localConstructor.newInstance(
                callId,
                tabs,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, response: ApiSearchTabListResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, response.callId)
        writer.name("tabs")
        nullableListOfApiSearchTabAdapter.toJson(writer, response.tabs)
        writer.endObject()
    }

    /**
     * 46 is the exact length of the resulting string, so the builder never has to grow.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ApiSearchTabListResponse").append(')')
    }
}
