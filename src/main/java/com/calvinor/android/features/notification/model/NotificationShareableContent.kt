/*
 * Shareable content in a notification; only the id is non-null, and link, programName and title
 * are localized.
 */
package com.calvinor.android.features.notification.model

import app.feed2.LocalizedString

data class NotificationShareableContent(
        val id: String,
        val link: LocalizedString?,
        val programName: LocalizedString?,
        val title: LocalizedString?
) {

    /**
     * Prints all four properties in declaration order; null values appear as null.
     */
    override fun toString(): String {
        return "NotificationShareableContent(id=$id, link=$link, programName=$programName, title=$title)"
    }
}
