package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A user's profile page: names, mail, phone and job title, pictures, the profile fields the
 * organization defines, and the user's place in the organization chart.
 */
@JsonClass(generateAdapter = true)
data class ApiUserProfile(
    @Json(name = "id") val id: String,
    @Json(name = "customer") val customerId: String? = null,
    @Json(name = "firstName") val firstName: String? = null,
    @Json(name = "lastName") val lastName: String? = null,
    @Json(name = "fullName") val fullName: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "userPrincipalName") val userPrincipalName: String? = null,
    @Json(name = "email") val mail: String? = null,
    @Json(name = "alternateEmail") val alternateMail: String? = null,
    @Json(name = "phoneNumber") val phoneNumber: String? = null,
    @Json(name = "jobTitle") val jobTitle: String? = null,
    @Json(name = "accountType") val accountType: ApiAccountType? = null,
    @Json(name = "coverPictureUrl") val coverPictureUrl: String? = null,
    @Json(name = "profilePictureUrl") val profilePictureUrl: String? = null,
    @Json(name = "profileFields") val profileFields: List<ApiProfileField>? = null,
    @Json(name = "organizationChart") val organizationChart: ApiOrganizationChart? = null,
) {
    /** The id that picture URLs and names are built on. */
    val resolvedId: String
        get() = id
}
