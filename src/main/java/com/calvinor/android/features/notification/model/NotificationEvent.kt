/*
 * Event referenced by a notification; id and url are required, and the author, excerpt and title
 * may be null.
 */
package com.calvinor.android.features.notification.model

import app.feed2.LocalizedString

data class NotificationEvent(
        val id: String,
        val authorId: String?,
        val excerpt: LocalizedString?,
        val title: LocalizedString?,
        val url: String
){

    /**
     * Matches the generated data class format; a null field prints as the text null.
     */
    override fun toString(): String {
        return "NotificationEvent(id=$id, authorId=$authorId, excerpt=$excerpt, title=$title, url=$url)"
    }
}
