/*
 * Describes an app directory entry from the API, with three possible id fields, a localized name
 * and a favorites flag. identifier takes the first non-null of _id, _uid and _uuid and throws
 * IllegalArgumentException from requireNotNull when all three are null. LIST_DIRECTORY_FIELDS
 * collects all five JSON names.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.feed2.LocalizedString

@JsonClass(generateAdapter = true)
data class ApiAppDirectory(
    @Json(name = API_ID)
    val _id: String? = null,
    @Json(name = API_UID)
    val _uid: String? = null,
    @Json(name = API_UUID)
    val _uuid: String? = null,
    @Json(name = API_NAME)
    val name: LocalizedString? = null,
    @Json(name = API_FAVORITES)
    val favorites: Boolean? = null
) {

    // First available of id, uid and uuid
    val identifier: String get() = requireNotNull(_id ?: _uid ?: _uuid)

    companion object {
        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"
        private const val API_NAME = "name"
        private const val API_FAVORITES = "favorites"

        // JvmField exposes the set to Java as a plain static field, without a getter.
        @JvmField
        val LIST_DIRECTORY_FIELDS = FieldSet.builder()
            .add(API_ID)
            .add(API_UID)
            .add(API_UUID)
            .add(API_FAVORITES)
            .add(API_NAME)
            .build()
    }
}
