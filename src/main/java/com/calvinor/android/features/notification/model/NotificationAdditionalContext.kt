/*
 * Optional extra details attached to a notification; every field defaults to null, so callers may
 * omit any of them.
 */
package com.calvinor.android.features.notification.model

import app.content13.RegisterState

data class NotificationAdditionalContext(
        val registrationStatus: RegisterState? = null,
        val reason: String? = null,
        val learningDuelId: String? = null,
        val learningActivityId: String? = null
)
