/*
 * Moshi adapter mapping ApiShareableContentResponse to a JSON object with the single key items.
 * fromJson reads the list through the nested list adapter and uses the primary constructor when
 * the key appeared. When the key is missing, it looks up and caches the defaults constructor so
 * that items gets its declared default of null. toJson writes the one key back.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiShareableContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiShareableContentResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiShareableContentResponse>() {

    /**
     * Only items is recognised, at index 0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    private val nullableListOfApiShareableContentAdapter: JsonAdapter<List<ApiShareableContent>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiShareableContent::class.java), emptySet(),
      "items")

    @Volatile
    private var constructorRef: Constructor<ApiShareableContentResponse>? = null

    override fun fromJson(reader: JsonReader): ApiShareableContentResponse {
        reader.beginObject()

        var items: List<ApiShareableContent>? = null

        var mask0 = -1
        // loop until end of json
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // unknown property, skip it
                -1 -> {
                    reader.skipName()
                    // Both calls are needed: skipName consumes the key and skipValue the whole
                    // value, including any nested arrays or objects.
                    reader.skipValue()
                }
                // read property value
                0 -> {
                    items = nullableListOfApiShareableContentAdapter.fromJson(reader)
                    // Clears bit 0, the only bit this adapter tracks.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
            }
        }

        reader.endObject()
        // Example: {} leaves mask0 at -1 rather than 0xFFFFFFFE, so the reflective constructor
        // runs with every bit set and items becomes null through its default. By contrast,
        // {"items":null} clears bit 0 and takes the direct path.
        if (mask0 == 0xFFFFFFFE.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ApiShareableContentResponse(
              items = items
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ApiShareableContentResponse> =
                this.constructorRef ?:
                    ApiShareableContentResponse::class.java.getDeclaredConstructor( List::class.java,
            
                        Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                items,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, response: ApiShareableContentResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        // A null list reaches the list adapter unchanged; a Moshi writer drops such a null key
        // unless serializeNulls is on.
        nullableListOfApiShareableContentAdapter.toJson(writer, response.items)
        writer.endObject()
    }

    /**
     * 49 is the exact length of GeneratedJsonAdapter(ApiShareableContentResponse).
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("ApiShareableContentResponse").append(')')
    }
}
