/*
 * Holds an optional entity id and type, serialized as externalKey and externalKeyKind, both
 * defaulting to null.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationMarkAllAsReadRequest(
    @Json(name = "externalKey") val entityId: String? = null,
    @Json(name = "externalKeyKind") val entityType: String? = null
)
