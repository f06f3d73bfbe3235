/*
 * Comment carried by a notification; only the id is non-null, including the parent reference.
 */
package com.calvinor.android.features.notification.model

import app.feed2.LocalizedString

data class NotificationComment(
        val id: String,
        val authorId: String?,
        val commentParentId: String?,
        val text: LocalizedString?
)
