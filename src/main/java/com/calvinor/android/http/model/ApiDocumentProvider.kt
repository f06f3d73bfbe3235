/*
 * Describes a document provider as an optional provider type plus a required category list; FIELDS
 * lists the matching JSON keys and nests each category's own field set under categories.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A configured [ApiDocumentProviderType] with its [ApiDocumentCategory] list.
 */
@JsonClass(generateAdapter = true)
data class ApiDocumentProvider(

    @Json(name = API_ID)
    val id: ApiDocumentProviderType? = null,

    @Json(name = API_CATEGORIES)
    val categories: List<ApiDocumentCategory>
) {

    companion object {
        private const val API_ID = "id"
        private const val API_CATEGORIES = "categories"

        /**
         * JvmStatic exposes FIELDS to Java callers as a static getter.
         */
        @JvmStatic
        val FIELDS: FieldSet = FieldSet.builder()
            .field(API_ID)
            .nested(API_CATEGORIES, ApiDocumentCategory.FIELDS)
            .build()
    }
}
