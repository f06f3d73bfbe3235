/*
 * Describes one search tab. Template, uid and kind are required non-null strings, and
 * localizedName may be null. Moshi generates its adapter, and the companion constants set each
 * JSON key.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.feed2.LocalizedString

@JsonClass(generateAdapter = true)
data class ApiSearchTab(
    @Json(name = API_TEMPLATE)
    val template: String,
    @Json(name = API_UID)
    val uid: String,
    @Json(name = API_KIND)
    val kind: String,
    @Json(name = API_LOCALIZED_NAME)
    val localizedName: LocalizedString?
) {
    companion object {
        private const val API_TEMPLATE = "template"
        private const val API_UID = "uid"
        private const val API_KIND = "kind"
        private const val API_LOCALIZED_NAME = "localizedName"
    }
}
