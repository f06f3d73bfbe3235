package com.calvinor.android.http.model

import androidx.annotation.Keep

/**
 * The user's answer to an event invitation, as the API sends and takes it.
 */
@Keep
enum class ApiRegistrationStatus {
    GOING,
    NOT_GOING,
    MAYBE,
    UNANSWERED,
    UNKNOWN
}
