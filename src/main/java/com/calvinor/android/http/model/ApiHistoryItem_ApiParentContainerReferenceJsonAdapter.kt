/*
 * Converts ApiParentContainerReference to and from a JSON object of "id", "type", "title" and
 * "slug". Reading fills locals by name and builds the reference after endObject, so the order of
 * names in the input does not matter. "type" is the only property allowed to be null or absent.
 * The other three throw unexpectedNull for an explicit null and missingProperty when missing.
 * Writing emits the four names in declaration order.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.ApiHistoryItem.ApiParentContainerReference
import com.calvinor.android.http.model.ApiHistoryItem.ApiResourceType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class ApiHistoryItem_ApiParentContainerReferenceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiParentContainerReference>() {

    /**
     * selectName answers with the index in this list, and the when branches depend on it: 0 id, 1
     * type, 2 title, 3 slug.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "type",
        "title",
        "slug",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "id")

    private val nullableApiResourceTypeAdapter: JsonAdapter<ApiResourceType?> =
        moshi.adapter<ApiResourceType?>(ApiResourceType::class.java, emptySet(), "type")

    /**
     * Although looked up under "title", this adapter also decodes and encodes slug, since both are
     * ApiLocalizedString2 with no qualifiers.
     */
    private val apiLocalizedString2Adapter: JsonAdapter<ApiLocalizedString2> =
        moshi.adapter<ApiLocalizedString2>(
            ApiLocalizedString2::class.java,
            emptySet(),
            "title",
        )

    override fun toString(): String =
        "GeneratedJsonAdapter(ApiHistoryItem.ApiParentContainerReference)"

    override fun fromJson(reader: JsonReader): ApiParentContainerReference {
        var id: String? = null
        var type: ApiResourceType? = null
        var title: ApiLocalizedString2? = null
        var slug: ApiLocalizedString2? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw unexpectedNull("id", "id", reader)
                    }
                }
                // Unlike the other branches, there is no null check here: {"type":null} leaves
                // type null without error.
                1 -> type = nullableApiResourceTypeAdapter.fromJson(reader)
                2 -> {
                    title = apiLocalizedString2Adapter.fromJson(reader)
                    if (title == null) {
                        throw unexpectedNull("title", "title", reader)
                    }
                }
                3 -> {
                    // A null here fails with slug's own name in the message, even though the title
                    // adapter does the decoding.
                    slug = apiLocalizedString2Adapter.fromJson(reader)
                    if (slug == null) {
                        throw unexpectedNull("slug", "slug", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For an object with "id" and "title" but no "slug", this step throws missingProperty for
        // slug, while an absent "type" just stays null.
        return ApiParentContainerReference(
            id = id ?: throw missingProperty("id", "id", reader),
            type = type,
            title = title ?: throw missingProperty("title", "title", reader),
            slug = slug ?: throw missingProperty("slug", "slug", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiParentContainerReference?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        // type is handed to its adapter even when null, so how a null shows up in the output is
        // left to that adapter and the writer.
        writer.name("type")
        nullableApiResourceTypeAdapter.toJson(writer, value_.type)
        writer.name("title")
        apiLocalizedString2Adapter.toJson(writer, value_.title)
        writer.name("slug")
        apiLocalizedString2Adapter.toJson(writer, value_.slug)
        writer.endObject()
    }
}
