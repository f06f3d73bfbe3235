/*
 * Describes a comment attached to a notification: only id is required, and the other three fields
 * stay null when absent.
 */
package com.calvinor.android.features.notification.data.model

import app.storage.model.DbLocalizedString
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class DbNotificationComment(
    val id: String,
    val authorId: String?,
    val commentParentId: String?,
    val text: DbLocalizedString?,
)
