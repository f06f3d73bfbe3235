/*
 * Moshi adapter converting ApiSocialDashboardResponse to and from a JSON object with the keys
 * callId, cursor, more and items. fromJson reads each known key through one of three nested
 * adapters, with callId and cursor sharing the String adapter, and records the keys it saw in four
 * mask bits. With all four keys present it calls the constructor directly; otherwise it invokes
 * the cached defaults constructor by reflection. toJson writes the four keys in a fixed order.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiSocialDashboardItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiSocialDashboardResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSocialDashboardResponse>() {

    /**
     * Indices 0 to 3 select the when branches and the mask bits 0 to 3; more is the JSON name for
     * hasMore.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "cursor", "more",
      "items")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java, emptySet(), "callId")

    /**
     * javaObjectType asks for the boxed java.lang.Boolean rather than the primitive boolean, so a
     * JSON null decodes to null instead of failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
      Boolean::class.javaObjectType, emptySet(), "hasMore")

    private val nullableListOfApiSocialDashboardItemAdapter:
            JsonAdapter<List<ApiSocialDashboardItem>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            ApiSocialDashboardItem::class.java), emptySet(), "items")

    @Volatile
    private var constructorRef: Constructor<ApiSocialDashboardResponse>? = null

    override fun fromJson(reader: JsonReader): ApiSocialDashboardResponse {
        reader.beginObject()

        var callId: String? = null
        var cursor: String? = null
        var hasMore: Boolean? = null
        var items: List<ApiSocialDashboardItem>? = null

        // Bits 0 to 3 correspond to callId, cursor, hasMore and items, in constructor order.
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
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    cursor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    hasMore = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    items = nullableListOfApiSocialDashboardItemAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
            }
        }

        reader.endObject()
        // Reading all four keys gives 0xFFFFFFF0. Example: input with only callId and items clears
        // bits 0 and 3, leaving 0xFFFFFFF6. Bits 1 and 2 remain set, so the reflective call gives
        // cursor and hasMore their defaults.
        if (mask0 == 0xFFFFFFF0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ApiSocialDashboardResponse(
              callId = callId,
              cursor = cursor,
              hasMore = hasMore,
              items = items
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ApiSocialDashboardResponse> =
                this.constructorRef ?:
                    ApiSocialDashboardResponse::class.java.getDeclaredConstructor( String::class.java,
            
                    String::class.java,
            
                    Boolean::class.javaObjectType,
            
                    List::class.java,
            
                        Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The parameter types looked up above must match the constructor in order: the boxed
            // Boolean for hasMore, then Integer.TYPE for the mask and the marker class. mask0 and
            // null fill those last two slots.
            return localConstructor.newInstance(
                callId,
                cursor,
                hasMore,
                items,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, response: ApiSocialDashboardResponse?) {
        // A null value is refused here; callers that need null support use this adapter through
        // nullSafe().
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, response.callId)
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, response.cursor)
        // hasMore is written back under more, mirroring the mapping used when decoding.
        writer.name("more")
        nullableBooleanAdapter.toJson(writer, response.hasMore)
        writer.name("items")
        nullableListOfApiSocialDashboardItemAdapter.toJson(writer, response.items)
        writer.endObject()
    }

    /**
     * 48 matches the length of GeneratedJsonAdapter(ApiSocialDashboardResponse), so the builder
     * never grows.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("ApiSocialDashboardResponse").append(')')
    }
}
