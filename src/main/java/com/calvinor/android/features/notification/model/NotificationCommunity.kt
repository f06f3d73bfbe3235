/*
 * Community named in a notification: a required id and an optional localized title.
 */
package com.calvinor.android.features.notification.model

import app.feed2.LocalizedString

data class NotificationCommunity(
        val id: String,
        val title: LocalizedString?
)
