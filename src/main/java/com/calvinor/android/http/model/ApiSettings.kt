/*
 * Describes the user settings payload exchanged with the API, with notification preferences nested
 * as their own object. It also lists the field names to request for it. Each companion builds its
 * FieldSet from the same private name constants used in the @Json annotations, so the requested
 * fields and the wire names stay in step.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param notificationPreferences The user's notification preferences.
 * @param hasAcceptedTerms Whether the user has accepted the Terms and Conditions.
 */
@JsonClass(generateAdapter = true)
data class ApiSettings(
    @Json(name = API_NOTIFICATION_PREFERENCES)
    val notificationPreferences: ApiNotificationPreferences?,
    @Json(name = API_HAS_ACCEPTED_TERMS)
    val hasAcceptedTerms: Boolean? = null
) {

    @JsonClass(generateAdapter = true)
    data class ApiNotificationPreferences(
        @Json(name = API_MOBILE_PUSH_ENABLED)
        val isMobileEnabled: Boolean?
    ) {
        companion object {
            private const val API_MOBILE_PUSH_ENABLED = "mobilePushEnabled"

            @JvmField
            val FIELDS = FieldSet.builder()
                .add(API_MOBILE_PUSH_ENABLED)
                .build()
        }
    }

    companion object {
        private const val API_NOTIFICATION_PREFERENCES = "notificationPreferences"
        private const val API_HAS_ACCEPTED_TERMS = "hasAcceptedTerms"

        /**
         * Nesting through addSubFields keeps the preferences field list defined in one place.
         */
        @JvmField
        val FIELDS = FieldSet.builder()
            .addSubFields(
                API_NOTIFICATION_PREFERENCES,
                ApiNotificationPreferences.FIELDS
            )
            .add(API_HAS_ACCEPTED_TERMS)
            .build()
    }
}
