/*
 * Post referenced by a notification; only the id is required, and the author, excerpt and title
 * may be null.
 */
package com.calvinor.android.features.notification.model

import app.feed2.LocalizedString

data class NotificationPost(
        val id: String,
        val authorId: String?,
        val excerpt: LocalizedString?,
        val title: LocalizedString?
) {

    /**
     * Lists all four properties in declaration order, in the data class format.
     */
    override fun toString(): String {
        return "NotificationPost(id=$id, authorId=$authorId, excerpt=$excerpt, title=$title)"
    }
}
