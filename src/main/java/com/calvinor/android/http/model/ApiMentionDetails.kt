/*
 * Holds a mentioned person's identifiers and display fields for Moshi JSON. Every property is
 * nullable and defaults to null, so any key may be absent. The companion's FIELDS is built from
 * the same wire names, and idOrUid returns the first identifier that is present.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiMentionDetails(
    @Json(name = API_ID) val _id: String? = null,
    @Json(name = API_UID) val _uid: String? = null,
    @Json(name = API_FIRST_NAME) val firstName: String? = null,
    @Json(name = API_LAST_NAME) val lastName: String? = null,
    @Json(name = API_EMAIL) val email: String? = null,
    @Json(name = API_FULL_NAME) val fullName: String? = null,
    @Json(name = API_PROFILE_PICTURE_URL) val profilePictureUrl: String? = null
) {

    companion object {
        val FIELDS = FieldSet.builder()
            .add(API_ID).add(API_UID).add(API_FIRST_NAME).add(API_LAST_NAME).add(API_EMAIL).add(API_FULL_NAME)
            .add(API_PROFILE_PICTURE_URL).build()

        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_FIRST_NAME = "firstName"
        private const val API_LAST_NAME = "lastName"
        private const val API_EMAIL = "email"
        private const val API_FULL_NAME = "fullName"
        private const val API_PROFILE_PICTURE_URL = "profilePictureUrl"
    }

    /**
     * Return the property of [_id] if not null, otherwise return [_uid]. Throws an
     * [IllegalArgumentException] if both are null.
     *
     * @return value of either [_id] or [_uid]
     */
    val idOrUid: String get() = requireNotNull(_id ?: _uid)
}
