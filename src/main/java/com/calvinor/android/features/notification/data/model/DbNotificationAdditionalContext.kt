/*
 * Holds a notification's required registration status and an optional reason string.
 */
package com.calvinor.android.features.notification.data.model

import com.squareup.moshi.JsonClass
import android.community.database.RsvpStatus

@JsonClass(generateAdapter = true)
internal data class DbNotificationAdditionalContext(val registrationStatus: RsvpStatus, val reason: String?)
