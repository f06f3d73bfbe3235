/*
 * Converts the opened search result between JSON and ApiCustomDataOpenItem. The three keys share a
 * single String adapter from Moshi. fromJson reads the keys in any order and tolerates extra ones,
 * and toJson writes contentId, contentTitle and contentUrl in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** The adapter that Moshi looks up for [ApiCustomDataOpenItem]: the opened content's three strings, each written even when null. */
class ApiCustomDataOpenItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCustomDataOpenItem>() {

    /**
     * The when branches in fromJson rely on this index order: contentId is 0, contentTitle is 1
     * and contentUrl is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contentId", "contentTitle", "contentUrl")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "contentId")

    override fun fromJson(reader: JsonReader): ApiCustomDataOpenItem {
        var contentId: String? = null
        var contentTitle: String? = null
        var contentUrl: String? = null
        reader.beginObject()
        // Example: {"contentUrl":"u","contentId":"7"} yields contentId "7", contentTitle null and
        // contentUrl "u", so the order of keys in the input does not matter.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contentId = nullableStringAdapter.fromJson(reader)
                1 -> contentTitle = nullableStringAdapter.fromJson(reader)
                2 -> contentUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are passed by position, so reordering the constructor parameters would
        // silently swap fields here.
        return ApiCustomDataOpenItem(contentId, contentTitle, contentUrl)
    }

    /**
     * A null item throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ApiCustomDataOpenItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentId")
        nullableStringAdapter.toJson(writer, value_.contentId)
        writer.name("contentTitle")
        nullableStringAdapter.toJson(writer, value_.contentTitle)
        writer.name("contentUrl")
        nullableStringAdapter.toJson(writer, value_.contentUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiCustomDataOpenItem)"
}
