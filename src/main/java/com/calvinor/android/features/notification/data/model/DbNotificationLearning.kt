package com.calvinor.android.features.notification.data.model

import app.storage.model.DbLocalizedString

/**
 * The learning part of a stored notification row, as NotificationMapper2 writes and reads it.
 */
data class DbNotificationLearning(
    val id: String,
    val url: String,
    val title: DbLocalizedString?,
    val duelMessage: String?,
)
