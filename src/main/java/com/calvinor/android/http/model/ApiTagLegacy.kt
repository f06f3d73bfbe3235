package com.calvinor.android.http.model

import app.feed2.LocalizedString
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * A tag of a content type or a community, as the API sends it: its keys and its localized name.
 */
@JsonClass(generateAdapter = true)
data class ApiTagLegacy(
    @Json(name = API_ID)
    private val _id: String? = null,
    @Json(name = API_UID)
    private val _uid: String? = null,
    @Json(name = API_UUID)
    val uuid: String? = null,
    @Json(name = API_NAME)
    val name: LocalizedString? = null,
) {

    /** The uuid, else the uid, else the id. */
    val id: String
        get() = requireNotNull(uuid ?: _uid ?: _id)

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

        @JvmField
        val TAG_LIST_TYPE: Type = Types.newParameterizedType(List::class.java, ApiTagLegacy::class.java)
    }
}
