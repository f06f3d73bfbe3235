/*
 * Models one page of notification groups, with a cursor and a more flag, and exposes the field
 * list to request for it. FIELDS is built once when the companion object loads, with items
 * expanded to ApiNotificationGroup's own fields.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiNotificationGroup
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiNotificationGroupListResponse constructor(
    val callId: String? = null,
    val cursor: String? = null,
    @Json(name = "more") val hasMore: Boolean? = null,
    val items: List<ApiNotificationGroup>? = null,
    val unreadNotificationsCount: String? = null
) : ApiResponse() {
    companion object {
        /**
         * These names are JSON keys, so hasMore appears here as "more".
         */
        private val FIELDS = FieldSet.builder()
            .add("callId")
            .add("cursor")
            .addNested("items", ApiNotificationGroup.getFields())
            .add("more")
            .add("unreadNotificationsCount")
            .build()

        val fields: FieldSet
            get() = FIELDS
    }
}
