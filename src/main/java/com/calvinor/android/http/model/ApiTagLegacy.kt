package com.calvinor.android.http.model

import app.util3.LocalizedString
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A tag as the legacy endpoints give it in the tag details of posts, communities, contents and
 * app directory entries: its ids and its localized name.
 */
@JsonClass(generateAdapter = true)
data class ApiTagLegacy(
    @Json(name = API_ID) val _id: String? = null,
    @Json(name = API_UID) val _uid: String? = null,
    @Json(name = API_UUID) val uuid: String? = null,
    @Json(name = API_NAME) val name: LocalizedString? = null,
) {
    /**
     * The first id that the server gave; throws IllegalArgumentException when it gave none.
     */
    val id: String
        get() = requireNotNull(_id ?: _uid ?: uuid)

    companion object {
        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"
        private const val API_NAME = "name"

        @JvmField
        val FIELDS: FieldSet = FieldSet.builder()
            .add(API_ID)
            .add(API_UID)
            .add(API_UUID)
            .add(API_NAME)
            .build()
    }
}
