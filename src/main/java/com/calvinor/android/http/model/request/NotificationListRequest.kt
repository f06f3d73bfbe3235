/*
 * Holds notification list query parameters. callId, cursor and isRead have defaults, and the
 * generated adapter tracks them with a mask.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationListRequest(
    val callId: String = CallIdGenerator.generate(),
    val cursor: String? = null,
    val isRead: Boolean? = null,
    val lang: String,
    val maxResults: Int,
    val sortOrder: List<String>,
    val instanceIds: List<String>?
)
