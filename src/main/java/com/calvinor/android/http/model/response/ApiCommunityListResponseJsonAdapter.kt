/*
 * Converts ApiCommunityListResponse to and from a JSON object with the keys callId, cursor, more
 * and items. fromJson reads each known key into a local, skips unknown ones and builds the
 * response once the object ends. toJson writes all four keys in the same order.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiCommunity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for ApiCommunityListResponse, which its @JsonClass names. Every property is nullable with
 * a null default, so an absent key and a JSON null give the same value and the plain constructor serves.
 */
class ApiCommunityListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiCommunityListResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "cursor", "more", "items")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "callId")

    /**
     * Boxed Boolean, so a JSON null for "more" reads as null instead of failing; the property it
     * fills is hasMore.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasMore")

    /**
     * The parameterized List type makes Moshi read each element with the ApiCommunity adapter.
     */
    private val nullableListOfApiCommunityAdapter: JsonAdapter<List<ApiCommunity>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiCommunity::class.java), emptySet(), "items")

    override fun fromJson(reader: JsonReader): ApiCommunityListResponse {
        var callId: String? = null
        var cursor: String? = null
        var hasMore: Boolean? = null
        var items: List<ApiCommunity>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched name is not consumed by selectName, so it and its value are
                    // skipped here.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> callId = nullableStringAdapter.fromJson(reader)
                1 -> cursor = nullableStringAdapter.fromJson(reader)
                2 -> hasMore = nullableBooleanAdapter.fromJson(reader)
                3 -> items = nullableListOfApiCommunityAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Arguments are positional, so they must stay in the order of the constructor's
        // parameters; a swapped callId and cursor would still compile.
        return ApiCommunityListResponse(callId, cursor, hasMore, items)
    }

    override fun toJson(writer: JsonWriter, value_: ApiCommunityListResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, value_.callId)
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value_.cursor)
        // The JSON key is "more", not the property name hasMore.
        writer.name("more")
        nullableBooleanAdapter.toJson(writer, value_.hasMore)
        writer.name("items")
        nullableListOfApiCommunityAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiCommunityListResponse)"
    }
}
