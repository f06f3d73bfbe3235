/*
 * Describes one document category as the server sends it, read and written through Moshi's
 * generated adapter. The JSON names live in the companion so that the @Json annotations and the
 * FIELDS set share one spelling.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Api model for a document category
 *
 */
@JsonClass(generateAdapter = true)
data class ApiDocumentCategory(
    @Json(name = API_ID)
    val id: ApiDocumentCategoryType? = null,
    @Json(name = API_CAN_PICK)
    val canPick: Boolean,
    @Json(name = API_ROOT_PATH)
    val rootPath: String,
    @Json(name = API_SERIALIZED_PROPERTIES)
    val serializedProperties: String? = null
) {

    companion object {
        private const val API_ID = "id"
        private const val API_CAN_PICK = "canPick"
        private const val API_ROOT_PATH = "rootPath"
        private const val API_SERIALIZED_PROPERTIES = "serializedProperties"

        /**
         * Names the four JSON properties of a category, built once when the companion is first
         * used.
         */
        val FIELDS: FieldSet = FieldSet
            .builder()
            .add(API_ID)
            .add(API_CAN_PICK)
            .add(API_ROOT_PATH)
            .add(API_SERIALIZED_PROPERTIES)
            .build()
    }
}
