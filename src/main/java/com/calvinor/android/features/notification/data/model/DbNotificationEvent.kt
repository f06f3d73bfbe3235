package com.calvinor.android.features.notification.data.model

import app.storage.model.DbLocalizedString

/**
 * The event part of a stored notification row, as NotificationMapper2 writes and reads it.
 */
data class DbNotificationEvent(
    val id: String,
    val authorId: String?,
    val excerpt: DbLocalizedString?,
    val title: DbLocalizedString?,
    val url: String,
)
