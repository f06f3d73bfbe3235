/*
 * Describes who sent a notification: a required id and organization id, plus optional name parts
 * and a profile picture URL.
 */
package com.calvinor.android.features.notification.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbNotificationSender(
    val id: String,
    val organizationId: String,
    val firstName: String?,
    val fullName: String?,
    val lastName: String?,
    val profilePictureUrl: String?,
)
