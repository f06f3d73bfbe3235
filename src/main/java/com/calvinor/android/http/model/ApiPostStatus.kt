/*
 * Models a post status whose identifier may arrive under any of three keys, alongside a localized
 * title. It also supplies a List<ApiPostStatus> type for Moshi, a field set requesting all four
 * keys and a function that maps a status to its name.
 */
package com.calvinor.android.http.model

import app.feed2.LocalizedString
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Types

import java.lang.reflect.Type

import functional.BatchOperation

@JsonClass(generateAdapter = true)
data class ApiPostStatus(

    @Json(name = API_ID)
    val _id: String? = null,

    @Json(name = API_UID)
    val _uid: String? = null,

    @Json(name = API_UUID)
    val _uuid: String? = null,

    @Json(name = API_TITLE)
    val name: LocalizedString

) {

    /**
     * Takes the first non-null of id, uid and uuid, so uid "a" with uuid "b" gives "a";
     * requireNotNull throws IllegalArgumentException when all three are null.
     */
    val resolvedId: String
        get() = requireNotNull(_id ?: _uid ?: _uuid)

    companion object {
        // Type

        @JvmField
        val POST_STATUS_LIST_TYPE: Type =
            Types.newParameterizedType(List::class.java, ApiPostStatus::class.java)

        // Field set

        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"
        private const val API_TITLE = "title"

        @JvmField
        val FIELDS: FieldSet = FieldSet.builder()
            .elem(API_ID)
            .elem(API_UID)
            .elem(API_UUID)
            .elem(API_TITLE)
            .build()

        // Functions

        @JvmField
        val GET_NAME_FUNCTION = BatchOperation<ApiPostStatus, LocalizedString> { status -> status.name }
    }
}
