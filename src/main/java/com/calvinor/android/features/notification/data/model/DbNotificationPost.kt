/*
 * Carries a post attached to a notification, with a required id and an optional author, excerpt
 * and title, serialized by Moshi.
 */
package com.calvinor.android.features.notification.data.model

import app.storage.model.DbLocalizedString
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbNotificationPost(
    val id: String,
    val authorId: String?,
    val excerpt: DbLocalizedString?,
    val title: DbLocalizedString?,
)
