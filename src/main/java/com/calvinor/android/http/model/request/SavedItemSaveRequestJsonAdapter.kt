/*
 * Converts SavedItemSaveRequest to and from JSON with Moshi. fromJson collects the four keys into
 * nullable locals, rejects JSON null for the three required ones, and clears bit 3 of a mask when
 * id is present. The mask then chooses the primary constructor or the reflectively found, cached
 * synthetic constructor that applies savedItemId's default. toJson writes the four keys in order.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiSavedItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class SavedItemSaveRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SavedItemSaveRequest>() {

    /**
     * The index order here drives the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("resourceId", "resourceType", "description", "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "resourceId")

    private val apiResourceTypeAdapter: JsonAdapter<ApiSavedItem.ApiResourceType> = moshi.adapter(ApiSavedItem.ApiResourceType::class.java, emptySet(), "resourceType")

    /**
     * This adapter is kept apart from stringAdapter because id is the only property that may be
     * null; reading a JSON null through it returns null instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "savedItemId")

    @Volatile
    private var constructorRef: Constructor<SavedItemSaveRequest>? = null

    override fun fromJson(reader: JsonReader): SavedItemSaveRequest {
        reader.beginObject()
        // Each cleared bit marks a parameter with a default value that was present in the JSON
        var mask = -1
        var resourceId: String? = null
        var resourceType: ApiSavedItem.ApiResourceType? = null
        var description: String? = null
        var savedItemId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    resourceId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("resourceId", "resourceId", reader)
                }
                1 -> {
                    resourceType = apiResourceTypeAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("resourceType", "resourceType", reader)
                }
                2 -> {
                    description = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("description", "description", reader)
                }
                3 -> {
                    // A present key clears bit 3 even when its value is null, so {"id": null}
                    // takes the primary constructor and yields the same null as the default.
                    savedItemId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF7 is -1 with bit 8 cleared, which means id was seen. On both paths, a missing
        // required key throws missingProperty.
        if (mask == 0xfffffff7.toInt()) {
            return SavedItemSaveRequest(
                resourceId ?: throw JsonErrors.missingProperty("resourceId", "resourceId", reader),
                resourceType ?: throw JsonErrors.missingProperty("resourceType", "resourceType", reader),
                description ?: throw JsonErrors.missingProperty("description", "description", reader),
                savedItemId
            )
        }
        // The defaulted parameter was absent: the synthetic constructor fills in its default
        val constructor = constructorRef ?: SavedItemSaveRequest::class.java.getDeclaredConstructor(
            String::class.java, ApiSavedItem.ApiResourceType::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The mask is still -1 here, so the synthetic constructor ignores the passed null
        // savedItemId and uses its default; the trailing null fills the marker parameter.
        return constructor.newInstance(
            resourceId ?: throw JsonErrors.missingProperty("resourceId", "resourceId", reader),
            resourceType ?: throw JsonErrors.missingProperty("resourceType", "resourceType", reader),
            description ?: throw JsonErrors.missingProperty("description", "description", reader),
            savedItemId,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SavedItemSaveRequest?) {
        // A null request is rejected here; wrapping the adapter with nullSafe() writes JSON null
        // instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resourceId")
        stringAdapter.toJson(writer, value.resourceId)
        writer.name("resourceType")
        apiResourceTypeAdapter.toJson(writer, value.resourceType)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        // With Moshi's default serializeNulls off, the writer drops this name when the id is null,
        // so the key appears only when an id is set or serializeNulls is on.
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.savedItemId)
        writer.endObject()
    }

    override fun toString(): String {
        // 42 is the exact result length: 21 + 20 + 1.
        return StringBuilder(42).append("GeneratedJsonAdapter(").append("SavedItemSaveRequest").append(')')
            .toString()
    }
}
