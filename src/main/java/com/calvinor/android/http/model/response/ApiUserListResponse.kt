/*
 * Models a paged list of users with a call id, a cursor, a more flag and the items, and all of
 * them are optional and default to null.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiUser
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiUserListResponse(

    @Json(name = API_CALL_ID) val callId: String? = null,
    @Json(name = API_CURSOR) val cursor: String? = null,
    @Json(name = API_MORE) val hasMore: Boolean? = null,
    @Json(name = API_ITEMS) val userList: List<ApiUser>? = null

) : ApiResponse() {
    companion object {

        private const val API_CALL_ID = "callId"
        private const val API_CURSOR = "cursor"
        private const val API_MORE = "more"
        private const val API_ITEMS = "items"

        @JvmField
        val FIELDS: FieldSet = FieldSet.builder()
            .add(API_CALL_ID)
            .add(API_CURSOR)
            .add(API_ITEMS, ApiUser.SIMPLE_FIELDS)
            .add(API_MORE)
            .build()
    }
}
