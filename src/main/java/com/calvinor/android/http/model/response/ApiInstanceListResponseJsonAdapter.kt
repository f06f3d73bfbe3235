/*
 * Converts ApiInstanceListResponse to and from JSON, mapping the JSON key more to hasMore and
 * reading callId, cursor and items alongside it. All four properties are nullable. fromJson clears
 * one mask bit for each key it sees, in any order, and skips unknown keys. When all four keys
 * appeared it calls the primary constructor; otherwise it calls the Kotlin defaults constructor,
 * looked up by reflection once and cached, so absent properties take the class's declared
 * defaults. toJson writes only these four properties, so the lazily computed sanitizedItems never
 * reaches JSON.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.features.core.data.model.ApiInstance
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [ApiInstanceListResponse].
 */
public class ApiInstanceListResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiInstanceListResponse>() {

    @Volatile
    private var constructorRef: Constructor<ApiInstanceListResponse>? = null

    /**
     * The order sets the indices selectName returns: callId 0, cursor 1, more 2, items 3. These
     * match the when branches and the mask bits below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "cursor", "more", "items")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "callId",
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "hasMore",
    )

    private val nullableListOfApiInstanceAdapter: JsonAdapter<List<ApiInstance>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ApiInstance::class.java,
            ),
            emptySet(),
            "items",
        )

    public override fun fromJson(reader: JsonReader): ApiInstanceListResponse {
        reader.beginObject()
        var callId: String? = null
        var cursor: String? = null
        var hasMore: Boolean? = null
        var items: List<ApiInstance>? = null
        // Bit n is cleared when option n is read, whatever the value, JSON null included.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    callId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    cursor = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    hasMore = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    items = nullableListOfApiInstanceAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means the low four bits are all cleared. For {"callId":"a","items":[]} the
        // mask ends as 0xfffffff6, leaving the bits for cursor and hasMore set, so the defaults
        // path runs.
        if (mask == 0xfffffff0.toInt()) {
            return ApiInstanceListResponse(
                callId = callId,
                cursor = cursor,
                hasMore = hasMore,
                items = items,
            )
        } else {
            // The lookup uses raw List and boxed Boolean because the JVM signature erases the
            // list's element type and a nullable Boolean parameter is an object. The trailing Int
            // and marker are the defaults mask and a marker argument passed as null.
            val localConstructor =
                this.constructorRef ?: ApiInstanceListResponse::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                callId,
                cursor,
                hasMore,
                items,
                mask,
                null,
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value: ApiInstanceListResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, value.callId)
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value.cursor)
        writer.name("more")
        nullableBooleanAdapter.toJson(writer, value.hasMore)
        writer.name("items")
        nullableListOfApiInstanceAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    public override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ApiInstanceListResponse").append(')')
    }
}
