/*
 * Converts ApiNavigationNode to and from JSON with Moshi, using one delegate adapter per property
 * type. fromJson walks the object's keys, dispatching each by its index in the options list to the
 * matching delegate and skipping unknown keys. After the object closes, it checks that the
 * required id and title are set before building the node. toJson writes all seven keys in a fixed
 * order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

class ApiNavigationNodeJsonAdapter(moshi: Moshi) : JsonAdapter<ApiNavigationNode>() {
    /**
     * Indices follow this order, so 0 is "id" and 6 is "url"; reordering the names means
     * renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "children", "pageId", "pageType", "url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    private val nullableApiNavigationNodeTypeAdapter: JsonAdapter<ApiNavigationNodeType?> = moshi.adapter<ApiNavigationNodeType?>(ApiNavigationNodeType::class.java, emptySet(), "type")

    private val apiLocalizedString2Adapter: JsonAdapter<ApiLocalizedString2> = moshi.adapter<ApiLocalizedString2>(ApiLocalizedString2::class.java, emptySet(), "title")

    /**
     * The element type is ApiNavigationNode itself, so each nested child goes through Moshi's
     * adapter for this class, and deeper trees parse recursively.
     */
    private val nullableListOfApiNavigationNodeAdapter: JsonAdapter<List<ApiNavigationNode>?> = moshi.adapter<List<ApiNavigationNode>?>(Types.newParameterizedType(List::class.java, ApiNavigationNode::class.java), emptySet(), "children")

    /**
     * Shared by pageId and url, which are both nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "pageId")

    private val nullableApiNavigationPageTypeAdapter: JsonAdapter<ApiNavigationPageType?> = moshi.adapter<ApiNavigationPageType?>(ApiNavigationPageType::class.java, emptySet(), "pageType")

    override fun fromJson(reader: JsonReader): ApiNavigationNode {
        var id: String? = null
        var type: ApiNavigationNodeType? = null
        var title: ApiLocalizedString2? = null
        var children: List<ApiNavigationNode>? = null
        var pageId: String? = null
        var pageType: ApiNavigationPageType? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for "id" fails here at once with unexpectedNull,
                    // unlike an absent key, which is caught after endObject.
                    id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    // Missing or null "type" just leaves the field null, as for every other
                    // nullable property here.
                    type = nullableApiNavigationNodeTypeAdapter.fromJson(reader)
                }

                2 -> {
                    // The same check as for id: a null title throws here rather than yielding a
                    // node without one.
                    title = apiLocalizedString2Adapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("title", "title", reader)
                }

                3 -> {
                    children = nullableListOfApiNavigationNodeAdapter.fromJson(reader)
                }

                4 -> {
                    pageId = nullableStringAdapter.fromJson(reader)
                }

                5 -> {
                    pageType = nullableApiNavigationPageTypeAdapter.fromJson(reader)
                }

                6 -> {
                    url = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, so {"title":{...}} with no "id" throws
        // missingProperty for "id" here.
        return ApiNavigationNode(
            id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
            type = type,
            title = title ?: throw JsonErrors.missingProperty("title", "title", reader),
            children = children,
            pageId = pageId,
            pageType = pageType,
            url = url
        )
    }

    /**
     * Null-valued properties are handed to their adapters, so whether they show up as JSON null
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ApiNavigationNode?) {
        if (value_ == null) {
            // A null node cannot be written; callers wrap the adapter with nullSafe() to allow it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("type")
        nullableApiNavigationNodeTypeAdapter.toJson(writer, value_.type)
        writer.name("title")
        apiLocalizedString2Adapter.toJson(writer, value_.title)
        writer.name("children")
        nullableListOfApiNavigationNodeAdapter.toJson(writer, value_.children)
        writer.name("pageId")
        nullableStringAdapter.toJson(writer, value_.pageId)
        writer.name("pageType")
        nullableApiNavigationPageTypeAdapter.toJson(writer, value_.pageType)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("ApiNavigationNode").append(')')
        }
}
