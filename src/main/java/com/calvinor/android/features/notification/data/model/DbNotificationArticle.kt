/*
 * Describes an article attached to a notification: id and url are required, and the other fields
 * may be null.
 */
package com.calvinor.android.features.notification.data.model

import app.storage.model.DbLocalizedString
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class DbNotificationArticle(
    val id: String,
    val authorId: String?,
    val excerpt: DbLocalizedString?,
    val title: DbLocalizedString?,
    val url: String,
)
