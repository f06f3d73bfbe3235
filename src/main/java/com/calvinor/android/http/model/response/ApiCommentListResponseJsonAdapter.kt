/*
 * Reads and writes ApiCommentListResponse as JSON with Moshi's JsonReader and JsonWriter. The
 * constructor resolves three delegate adapters from the given Moshi, one each for the string,
 * boolean and comment list values. fromJson collects values into locals while walking the object
 * and constructs the response once it closes. toJson emits callId, cursor, more and items in that
 * order.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiComment
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ApiCommentListResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCommentListResponse>() {

    /**
     * selectName returns the index of the matched name in this list, so callId is 0, cursor 1,
     * more 2 and items 3. The when branches in fromJson depend on that order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("callId", "cursor", "more", "items")

    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(), "callId"
    )

    /**
     * The boxed Boolean type gives a null-tolerant adapter, so "more": null yields hasMore = null.
     */
    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(
        Boolean::class.javaObjectType,
        emptySet(), "hasMore"
    )

    private val nullableListOfApiCommentAdapter = moshi.adapter<List<ApiComment>?>(
        Types.newParameterizedType(List::class.java, ApiComment::class.java),
        emptySet(), "items"
    )

    override fun fromJson(reader: JsonReader): ApiCommentListResponse {
        reader.beginObject()
        var callId: String? = null
        var cursor: String? = null
        var hasMore: Boolean? = null
        var items: List<ApiComment>? = null
        while (reader.hasNext()) {
            // Keys missing from the JSON leave their locals at null. A repeated key overwrites the
            // earlier value, so the last one read wins.
            when (reader.selectName(options)) {
                0 -> callId = nullableStringAdapter.fromJson(reader)
                1 -> cursor = nullableStringAdapter.fromJson(reader)
                2 -> hasMore = nullableBooleanAdapter.fromJson(reader)
                3 -> items = nullableListOfApiCommentAdapter.fromJson(reader)
                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var result = ApiCommentListResponse(
            callId, cursor, hasMore,
            items
        )

        return result
    }

    override fun toJson(writer: JsonWriter, value: ApiCommentListResponse?) {
        // A null response is rejected here, while null fields inside it are written as JSON null
        // by the delegates.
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
        nullableListOfApiCommentAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ApiCommentListResponse").append(')')
    }
}
