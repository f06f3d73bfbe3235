/*
 * Learning item linked from a notification, with a required id and url and an optional duel
 * message.
 */
package com.calvinor.android.features.notification.model

import app.feed2.LocalizedString

data class NotificationLearning(
        val id: String,
        val url: String,
        val title: LocalizedString?,
        val duelMessage: String?
) {
    /**
     * Builds the generated-style text; a null title or duelMessage appears as null.
     */
    override fun toString(): String {
      return "NotificationLearning(id=$id, url=$url, title=$title, duelMessage=$duelMessage)"
    }
}
