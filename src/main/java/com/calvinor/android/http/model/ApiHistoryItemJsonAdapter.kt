/*
 * Maps between a JSON object and ApiHistoryItem with Moshi, handing each property to an adapter
 * fetched once from the Moshi instance given to the constructor. fromJson walks the object's
 * names, keeps the last value seen for each in a local, and builds the item only after the object
 * closes. A required property is therefore checked twice: an explicit null fails during the walk,
 * and an absent name fails at construction. toJson writes the four properties in a fixed order,
 * and no per-call state is kept between calls.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.ApiHistoryItem.ApiResourcePreview
import com.calvinor.android.http.model.ApiHistoryItem.ApiResourceType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import app.time.Timestamp

public class ApiHistoryItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiHistoryItem>() {

    /**
     * Order is the dispatch key. selectName returns the position of the matched name, so 0 is "id"
     * and 3 is "updatedAt"; reordering this list without the when branches sends values to the
     * wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "resourceType",
        "resourcePreview",
        "updatedAt",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "id")

    /**
     * Nullable because the item accepts a missing or null resourceType and leaves that field null.
     */
    private val nullableApiResourceTypeAdapter: JsonAdapter<ApiResourceType?> =
        moshi.adapter<ApiResourceType?>(
            ApiResourceType::class.java,
            emptySet(),
            "resourceType",
        )

    private val apiResourcePreviewAdapter: JsonAdapter<ApiResourcePreview> =
        moshi.adapter<ApiResourcePreview>(
            ApiResourcePreview::class.java,
            emptySet(),
            "resourcePreview",
        )

    private val instantAdapter: JsonAdapter<Timestamp> =
        moshi.adapter<Timestamp>(Timestamp::class.java, emptySet(), "updatedAt")

    override fun toString(): String = "GeneratedJsonAdapter(ApiHistoryItem)"

    /**
     * A repeated name overwrites the earlier value, so {"id":"a","id":"b"} yields id "b".
     */
    override fun fromJson(reader: JsonReader): ApiHistoryItem {
        var id: String? = null
        var resourceType: ApiResourceType? = null
        var resourcePreview: ApiResourcePreview? = null
        var updatedAt: Timestamp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw unexpectedNull("id", "id", reader)
                    }
                }
                // No null check here: both {"resourceType":null} and an object without that name
                // end with resourceType null.
                1 -> resourceType = nullableApiResourceTypeAdapter.fromJson(reader)
                2 -> {
                    resourcePreview = apiResourcePreviewAdapter.fromJson(reader)
                    if (resourcePreview == null) {
                        throw unexpectedNull("resourcePreview", "resourcePreview", reader)
                    }
                }
                3 -> {
                    updatedAt = instantAdapter.fromJson(reader)
                    if (updatedAt == null) {
                        throw unexpectedNull("updatedAt", "updatedAt", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // After skipName has consumed the name, the value is discarded whole, nested
                    // or not, so the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent required names surface here with the reader's path; an object holding only "id"
        // and "resourcePreview" throws for "updatedAt".
        return ApiHistoryItem(
            id = id ?: throw missingProperty("id", "id", reader),
            resourceType = resourceType,
            resourcePreview = resourcePreview
                ?: throw missingProperty("resourcePreview", "resourcePreview", reader),
            updatedAt = updatedAt ?: throw missingProperty("updatedAt", "updatedAt", reader),
        )
    }

    /**
     * A null item is rejected rather than written as JSON null; wrapping this adapter with
     * nullSafe() covers that case.
     */
    override fun toJson(writer: JsonWriter, value_: ApiHistoryItem?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        // resourceType is passed on even when null, leaving how a null appears in the output to
        // the nested adapter and the writer.
        writer.name("resourceType")
        nullableApiResourceTypeAdapter.toJson(writer, value_.resourceType)
        writer.name("resourcePreview")
        apiResourcePreviewAdapter.toJson(writer, value_.resourcePreview)
        writer.name("updatedAt")
        instantAdapter.toJson(writer, value_.updatedAt)
        writer.endObject()
    }
}
