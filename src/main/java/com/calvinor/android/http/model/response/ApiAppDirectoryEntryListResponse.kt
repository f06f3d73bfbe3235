/*
 * Models one page of app-directory entries: a call id, a cursor for the next page, a flag for more
 * pages, and the items. Each property maps to the JSON key in the companion constants. FIELDS
 * lists the same keys as a FieldSet, with the nested entry fields placed under items.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiAppDirectoryEntry
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiAppDirectoryEntryListResponse(
    @Json(name = API_CALL_ID)
    val callId: String?,
    @Json(name = API_CURSOR)
    val cursor: String?,
    @Json(name = API_MORE)
    val hasMore: Boolean?,
    @Json(name = API_ITEMS)
    val items: List<ApiAppDirectoryEntry>?,
) : ApiResponse() {
    companion object {

        private const val API_CALL_ID = "callId"
        private const val API_CURSOR = "cursor"
        /**
         * The JSON key "more" fills the hasMore property.
         */
        private const val API_MORE = "more"
        private const val API_ITEMS = "items"

        @JvmField
        val FIELDS = FieldSet.builder()
            .add(API_CALL_ID)
            .add(API_CURSOR)
            .add(API_ITEMS, ApiAppDirectoryEntry.LIST_DIRECTORY_ENTRY_FIELDS)
            .add(API_MORE)
            .build()
    }
}
