package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A user as lists of people give it: the id and the names and picture that show it.
 */
@JsonClass(generateAdapter = true)
data class ApiUserSimple(
    @Json(name = "id") val id: String,
    @Json(name = "customer") val customerId: String? = null,
    @Json(name = "firstName") val firstName: String? = null,
    @Json(name = "lastName") val lastName: String? = null,
    @Json(name = "fullName") val fullName: String? = null,
    @Json(name = "email") val mail: String? = null,
    @Json(name = "userPrincipalName") val userPrincipalName: String? = null,
    @Json(name = "profilePictureUrl") val profilePictureUrl: String? = null,
    @Json(name = "profilePictureName") val profilePictureName: String? = null,
    @Json(name = "isPremiumEligible") val isPremiumEligible: Boolean? = null,
) {
    /** The id that picture URLs and names are built on. */
    val resolvedId: String
        get() = id
}
