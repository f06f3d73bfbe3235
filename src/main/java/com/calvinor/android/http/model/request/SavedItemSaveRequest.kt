/*
 * Holds the fields serialized for saving an item; savedItemId is sent as id and is the only field
 * that may be omitted, in which case it defaults to null.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiSavedItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SavedItemSaveRequest(
    @Json(name = "resourceId")
    val resourceId: String,

    @Json(name = "resourceType")
    val resourceType: ApiSavedItem.ApiResourceType,

    @Json(name = "description")
    val description: String,

    @Json(name = "id")
    val savedItemId: String? = null
)
