/*
 * Reads and writes ApiUserSimpleListResponse JSON with Moshi. fromJson walks the object once,
 * sends each known key to a nested adapter by its index in options, and records in a bit mask
 * which keys appeared. When all four keys appeared it calls the primary constructor; otherwise it
 * uses the defaults-aware constructor, found by reflection and cached in constructorRef. toJson
 * writes the four keys in a fixed order through the same nested adapters.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiUserSimple
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class ApiUserSimpleListResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiUserSimpleListResponse>() {
    /**
     * The key order here fixes the indices 0 to 3 that selectName returns and fromJson matches, so
     * reordering these keys means reordering the branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "nextCursor", "more",
        "items")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "callId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "hasMore")

    private val nullableListOfApiUserSimpleAdapter: JsonAdapter<List<ApiUserSimple>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiUserSimple::class.java), emptySet(),
                    "userList")

    override fun toString(): String = "GeneratedJsonAdapter(${"ApiUserSimpleListResponse"})"

    /**
     * Volatile so that a constructor cached by one thread is visible to others; two concurrent
     * first calls may both look it up, which only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiUserSimpleListResponse>? = null

    override fun fromJson(reader: JsonReader): ApiUserSimpleListResponse {
        var result0: String? = null
        var result1: String? = null
        var result2: Boolean? = null
        var result3: List<ApiUserSimple>? = null
        // Starts with all bits set, and each key found clears its bit (1 callId, 2 nextCursor, 4
        // more, 8 items); a bit still set later tells the constructor to use that parameter's
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields in the
                    // response do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result0 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1).inv()
                }
                1 -> {
                    result1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2).inv()
                }
                2 -> {
                    result2 = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (4).inv()
                }
                3 -> {
                    result3 = nullableListOfApiUserSimpleAdapter.fromJson(reader)
                    mask0 = mask0 and (8).inv()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with the low four bits cleared, meaning every key was present; if only items
        // was seen the mask is -9, which takes the reflective path.
        return if (mask0 == -16) {
            // All parameters with defaults are set, invoke the constructor directly
            ApiUserSimpleListResponse(
                callId = result0,
                cursor = result1,
                hasMore = result2,
                userList = result3
            )
        } else {
            val localConstructor = constructorRef ?:
            ApiUserSimpleListResponse::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Boolean::class.javaObjectType,
                    List::class.java, Int::class.javaPrimitiveType, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
            localConstructor.newInstance(
                result0,
                result1,
                result2,
                result3,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiUserSimpleListResponse?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, value_.callId)
        writer.name("nextCursor")
        nullableStringAdapter.toJson(writer, value_.cursor)
        writer.name("more")
        nullableBooleanAdapter.toJson(writer, value_.hasMore)
        writer.name("items")
        nullableListOfApiUserSimpleAdapter.toJson(writer, value_.userList)
        writer.endObject()
    }
}
