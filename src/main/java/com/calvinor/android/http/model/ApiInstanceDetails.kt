/*
 * Models an instance that has a required id and an optional localized name and slug.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.feed2.LocalizedString

/**
 * When name or slug is absent from the JSON, its default of null is applied through the adapter's
 * default-argument constructor.
 */
@JsonClass(generateAdapter = true)
data class ApiInstanceDetails(
    @Json(name = API_ID) val id: String,
    @Json(name = API_NAME) val name: LocalizedString? = null,
    @Json(name = API_SLUG) val slug: LocalizedString? = null
) {
    companion object {

        /**
         * Holds the JSON key for each property, as used by the annotations above.
         */
        private const val API_ID = "id"
        private const val API_NAME = "name"
        private const val API_SLUG = "slug"
    }
}
