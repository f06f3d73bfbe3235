/*
 * Reads and writes ApiCommunityFileListResponse JSON, in which all three properties are optional
 * and have defaults. fromJson records in a bit mask which of the keys appeared. If all three did,
 * it calls the constructor directly; otherwise it calls the Kotlin defaults constructor through
 * reflection, so absent properties take their declared defaults. That constructor is found once
 * and cached in a volatile field shared by all calls.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

internal class ApiCommunityFileListResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiCommunityFileListResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "items",
        "cursor",
        "more",
    )

    /**
     * Each list item is parsed by the adapter Moshi holds for ApiCommunityFile, so an error in any
     * one item fails the whole response.
     */
    private val nullableListOfApiCommunityFileAdapter: JsonAdapter<List<ApiCommunityFile>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ApiCommunityFile::class.java,
        ),
        emptySet(),
        "fileList",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "cursor",
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "more",
    )

    /**
     * Concurrent first calls may each look up the constructor; whichever store lands last is kept,
     * and both refer to the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ApiCommunityFileListResponse>? = null

    override fun fromJson(reader: JsonReader): ApiCommunityFileListResponse {
        // A set bit marks a parameter absent from the JSON, left to its default value
        var mask = -1
        reader.beginObject()

        var fileList: List<ApiCommunityFile>? = null
        var cursor: String? = null
        var more: Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    fileList = nullableListOfApiCommunityFileAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null is
                    // passed on rather than replaced by the default.
                    mask = mask and 1.inv()
                }

                1 -> {
                    cursor = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    more = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()

        // 0xfffffff8 is -1 with bits 0 to 2 cleared, meaning all three keys were seen; a body with
        // only items and more leaves 0xfffffffa, with bit 1 still set, so cursor takes its
        // default.
        if (mask == 0xfffffff8.toInt()) {
            return ApiCommunityFileListResponse(fileList, cursor, more)
        }

        val constructor =
            constructorRef ?: ApiCommunityFileListResponse::class.java.getDeclaredConstructor(
                List::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                JsonErrors.DEFAULT_CONSTRUCTOR_MARKER,
            )
                .also { constructorRef = it }

        // The arguments follow the defaults constructor's signature: the three property values,
        // the Int mask, and null in the marker slot.
        return constructor.newInstance(fileList, cursor, more, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ApiCommunityFileListResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("items")
        nullableListOfApiCommunityFileAdapter.toJson(writer, value.fileList)

        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value.cursor)

        writer.name("more")
        nullableBooleanAdapter.toJson(writer, value.more)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"ApiCommunityFileListResponse"})"
}
