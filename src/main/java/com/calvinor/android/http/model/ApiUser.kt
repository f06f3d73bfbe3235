/*
 * Describes a user as returned by the HTTP API, decoded by Moshi from the JSON keys in the @Json
 * annotations. Every property is optional and defaults to null. The three identifiers are stored
 * privately and exposed through read-only getters, and resolvedId picks the first non-null of id,
 * uid and uuid; it throws IllegalArgumentException when all three are absent. The companion builds
 * three FieldSet selections of these keys, and only the full one nests the ApiSettings field
 * selection under settings.
 */
package com.calvinor.android.http.model

import api.owner.ApiSocialRole
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's code generator produces ApiUserJsonAdapter from this class. Because every parameter has
 * a null default, a JSON object missing any key still decodes, with that property left null.
 */
@JsonClass(generateAdapter = true)
data class ApiUser(
    @Json(name = "id") private val _id: String? = null,
    @Json(name = "uid") private val _uid: String? = null,
    @Json(name = "uuid") private val _uuid: String? = null,
    @Json(name = "accountType") val accountType: ApiAccountType? = null,
    @Json(name = "canAccessSA") val canAccessSA: Boolean? = null,
    @Json(name = "customer") val customerId: String? = null,
    @Json(name = "email") val email: String? = null,
    @Json(name = "firstName") val firstName: String? = null,
    @Json(name = "fullName") val fullName: String? = null,
    @Json(name = "profilePictureUrl") val thumbnailPhotoUrl: String? = null,
    @Json(name = "isSuperAdmin") val isSuperAdmin: Boolean? = null,
    @Json(name = "lang") val lang: String? = null,
    @Json(name = "lastName") val lastName: String? = null,
    @Json(name = "settings") val settings: ApiSettings? = null,
    @Json(name = "garriLioRoles") val socialRoles: List<ApiSocialRole?>? = null,
    @Json(name = "socialNetworkAccesses") val socialNetworkAccesses: List<ApiSocialNetworkAccess>? = null,
) {

    /**
     * The identifiers live in private constructor properties and are read through these getters,
     * which the generated adapter's toJson uses. For example, id = null and uid = "u1" makes
     * resolvedId return "u1".
     */
    val id: String?
        get() = _id
    val uid: String?
        get() = _uid
    val uuid: String?
        get() = _uuid

    // First available identifier among id, uid and uuid
    val resolvedId: String
        get() = requireNotNull(_id ?: _uid ?: _uuid)

    companion object {

        // Json names
        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"
        private const val API_ACCOUNT_TYPE = "accountType"
        private const val API_CAN_ACCESS_SA = "canAccessSA"
        private const val API_CUSTOMER = "customer"
        private const val API_EMAIL = "email"
        private const val API_FIRST_NAME = "firstName"
        private const val API_FULL_NAME = "fullName"
        // Key for the thumbnailPhotoUrl property; the JSON name and the property name differ.
        private const val API_THUMBNAIL_PHOTO_URL = "profilePictureUrl"
        private const val API_IS_SUPER_ADMIN = "isSuperAdmin"
        private const val API_LANG = "lang"
        private const val API_LAST_NAME = "lastName"
        private const val API_SETTINGS = "settings"
        // Key read into the socialRoles property.
        private const val API_SOCIAL_ADVOCACY_ROLES = "garriLioRoles"
        private const val API_SOCIAL_NETWORK_ACCESSES = "socialNetworkAccesses"

        /**
         * Fields for a complete user
         *
         * @see ApiUser
         */
        val FULL_FIELDS: FieldSet = FieldSet.builder()
            .add(API_ID)
            .add(API_UID)
            .add(API_UUID)
            .add(API_THUMBNAIL_PHOTO_URL)
            .add(API_ACCOUNT_TYPE)
            .add(API_CAN_ACCESS_SA)
            .add(API_CUSTOMER)
            .add(API_EMAIL)
            .add(API_FIRST_NAME)
            .add(API_FULL_NAME)
            .add(API_IS_SUPER_ADMIN)
            .add(API_LANG)
            .add(API_LAST_NAME)
            .add(API_SETTINGS, ApiSettings.FIELDS)
            .add(API_SOCIAL_ADVOCACY_ROLES)
            .add(API_SOCIAL_NETWORK_ACCESSES)
            .build()

        /**
         * Minimal fields for a user
         *
         * @see ApiUser
         */
        val MINIMAL_FIELDS: FieldSet = FieldSet.builder()
            .add(API_ID)
            .add(API_UID)
            .add(API_UUID)
            .add(API_CUSTOMER)
            .add(API_EMAIL)
            .add(API_FIRST_NAME)
            .add(API_FULL_NAME)
            .add(API_LANG)
            .add(API_LAST_NAME)
            .build()

        /**
         * Simple fields for a user
         *
         * @see ApiUser
         */
        val SIMPLE_FIELDS: FieldSet = FieldSet.builder()
            .add(API_ID)
            .add(API_UID)
            .add(API_UUID)
            .add(API_THUMBNAIL_PHOTO_URL)
            .add(API_CUSTOMER)
            .add(API_EMAIL)
            .add(API_FIRST_NAME)
            .add(API_FULL_NAME)
            .add(API_LANG)
            .add(API_LAST_NAME)
            .build()
    }
}
