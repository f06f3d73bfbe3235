/*
 * Carries shareable content linked to a notification: a required id with an optional localized
 * link, program name and title.
 */
package com.calvinor.android.features.notification.data.model

import app.storage.model.DbLocalizedString
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbNotificationShareableContent(
    val id: String,
    val link: DbLocalizedString?,
    val programName: DbLocalizedString?,
    val title: DbLocalizedString?,
)
