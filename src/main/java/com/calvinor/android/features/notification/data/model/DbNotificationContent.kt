package com.calvinor.android.features.notification.data.model

import app.storage.model.DbLocalizedString

/**
 * The content part of a stored notification row, as NotificationMapper2 writes and reads it.
 */
data class DbNotificationContent(
    val id: String,
    val authorId: String?,
    val excerpt: DbLocalizedString?,
    val title: DbLocalizedString?,
)
