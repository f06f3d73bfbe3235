package com.calvinor.android.http.model

import androidx.annotation.Keep
import app.api.serializers.ApiRegistrationStatusSerializer
import kotlinx.serialization.Serializable

/**
 * The user's answer to an event invitation, as the API sends and takes it.
 */
@Keep
@Serializable(with = ApiRegistrationStatusSerializer::class)
enum class ApiRegistrationStatus {
    GOING,
    NOT_GOING,
    MAYBE,
    UNANSWERED,
    UNKNOWN
}
