/*
 * Converts ApiAdminPermissionsResponse to and from JSON with Moshi, using one nullable-Boolean
 * adapter for both fields. fromJson matches each key against the options table by index, skips
 * unknown keys, and builds the response only after the object closes. toJson writes both names in
 * a fixed order.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ApiAdminPermissionsResponseJsonAdapter(compiledMoshi: Moshi) :
    JsonAdapter<ApiAdminPermissionsResponse>() {
    /**
     * The index order must match the when branches in fromJson: 0 is isCommunityAdmin and 1 is
     * isSiteAdmin.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("isCommunityAdmin", "isSiteAdmin")

    /**
     * The field name only labels errors; the same adapter also reads and writes isSiteAdmin.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = compiledMoshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isCommunityAdmin"
    )

    /**
     * 49 is only the builder's starting capacity, not a length limit.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("ApiAdminPermissionsResponse")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): ApiAdminPermissionsResponse {
        // A field missing from the JSON stays null in the result.
        var isCommunityAdmin: Boolean? = null
        var isSiteAdmin: Boolean? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isCommunityAdmin = nullableBooleanAdapter.fromJson(reader)
                1 -> isSiteAdmin = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Index -1 means an unknown key; skipping both its name and its value leaves
                    // the reader at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiAdminPermissionsResponse(isCommunityAdmin, isSiteAdmin)
    }

    override fun toJson(writer: JsonWriter, value: ApiAdminPermissionsResponse?) {
        // Null is rejected here; callers that need nullable output wrap this adapter with
        // nullSafe().
        if (value == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("isCommunityAdmin")
        nullableBooleanAdapter.toJson(writer, value.isCommunityAdmin)
        writer.name("isSiteAdmin")
        nullableBooleanAdapter.toJson(writer, value.isSiteAdmin)
        writer.endObject()
    }
}
