package com.calvinor.android.features.notification.data.model

import app.storage.model.DbLocalizedString

/**
 * The community part of a stored notification row, as NotificationMapper2 writes and reads it.
 */
data class DbNotificationCommunity(
    val id: String,
    val title: DbLocalizedString?,
)
