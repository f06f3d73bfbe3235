/*
 * Generic content referenced by a notification; only the id is required, and the author, excerpt
 * and title may be null.
 */
package com.calvinor.android.features.notification.model

import app.feed2.LocalizedString

data class NotificationContent(
        val id: String,
        val authorId: String?,
        val excerpt: LocalizedString?,
        val title: LocalizedString?
)
