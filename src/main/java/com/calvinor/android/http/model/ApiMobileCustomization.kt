package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The organisation's branding of the mobile app as the customer endpoint gives it: its logo and
 * primary colour, and whether that colour is used as background.
 */
@JsonClass(generateAdapter = true)
data class ApiMobileCustomization(
    @Json(name = API_LOGO) val logo: ApiLogo? = null,
    @Json(name = API_PRIMARY_AS_BACKGROUND) val primaryAsBackground: Boolean? = null,
    @Json(name = API_PRIMARY_COLOR) val primaryColor: String? = null,
) {
    @JsonClass(generateAdapter = true)
    data class ApiLogo(
        @Json(name = API_URL) val url: String? = null,
    )

    companion object {
        private const val API_LOGO = "logo"
        private const val API_PRIMARY_AS_BACKGROUND = "primaryAsBackground"
        private const val API_PRIMARY_COLOR = "primaryColor"
        private const val API_URL = "url"

        @JvmField
        val FIELDS: FieldSet = FieldSet.builder()
            .add(API_LOGO, FieldSet.builder().add(API_URL).build())
            .add(API_PRIMARY_AS_BACKGROUND)
            .add(API_PRIMARY_COLOR)
            .build()
    }
}
