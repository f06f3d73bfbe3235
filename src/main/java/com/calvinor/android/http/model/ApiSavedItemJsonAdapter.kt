/*
 * Reads and writes ApiSavedItem with Moshi, handing each field to an adapter obtained from the
 * Moshi instance at construction. fromJson walks the object once and keeps each value in a local
 * until endObject, then builds the item, so the field order in the JSON does not matter. toJson
 * writes the four names in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors
import app.time.Timestamp

class ApiSavedItemJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSavedItem>() {
    /**
     * The index of each name must match its when branch in fromJson (0 id, 1 resourceType, 2
     * resourcePreview, 3 updatedAt), or values land in the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "resourceType", "resourcePreview", "updatedAt")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableApiResourceTypeAdapter: JsonAdapter<ApiSavedItem.ApiResourceType?> =
        moshi.adapter(ApiSavedItem.ApiResourceType::class.java, emptySet(), "resourceType")
    private val apiResourcePreviewAdapter: JsonAdapter<ApiSavedItem.ApiResourcePreview> =
        moshi.adapter(ApiSavedItem.ApiResourcePreview::class.java, emptySet(), "resourcePreview")
    private val instantAdapter: JsonAdapter<Timestamp> =
        moshi.adapter(Timestamp::class.java, emptySet(), "updatedAt")

    override fun fromJson(reader: JsonReader): ApiSavedItem {
        var id: String? = null
        var resourceType: ApiSavedItem.ApiResourceType? = null
        var resourcePreview: ApiSavedItem.ApiResourcePreview? = null
        var updatedAt: Timestamp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for unknown names, whose name and value are then skipped; a
            // repeated known name overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required field fails here with unexpectedNull, which
                // is distinct from the field being absent.
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                1 -> resourceType = nullableApiResourceTypeAdapter.fromJson(reader)
                2 -> resourcePreview = apiResourcePreviewAdapter.fromJson(reader)
                    ?: throw JsonErrors.unexpectedNull("resourcePreview", "resourcePreview", reader)
                3 -> updatedAt = instantAdapter.fromJson(reader)
                    ?: throw JsonErrors.unexpectedNull("updatedAt", "updatedAt", reader)
            }
        }
        reader.endObject()
        // Required fields still null here never appeared, so missingProperty is thrown; for
        // example, an object with only id and updatedAt fails on resourcePreview.
        return ApiSavedItem(
            id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
            resourceType = resourceType,
            resourcePreview = resourcePreview
                ?: throw JsonErrors.missingProperty("resourcePreview", "resourcePreview", reader),
            updatedAt = updatedAt ?: throw JsonErrors.missingProperty("updatedAt", "updatedAt", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiSavedItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("resourceType")
        nullableApiResourceTypeAdapter.toJson(writer, value.resourceType)
        writer.name("resourcePreview")
        apiResourcePreviewAdapter.toJson(writer, value.resourcePreview)
        writer.name("updatedAt")
        instantAdapter.toJson(writer, value.updatedAt)
        writer.endObject()
    }

    /**
     * Capacity 34 is the exact length: 21 for the prefix, 12 for ApiSavedItem and 1 for the
     * parenthesis.
     */
    override fun toString(): String =
        buildString(34) {
            append("GeneratedJsonAdapter(")
            append("ApiSavedItem")
            append(')')
        }
}
