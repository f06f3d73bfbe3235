/*
 * Holds optional context fields from the API (reason, registration status, duel and activity ids),
 * all defaulting to null when absent.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiAdditionalContext(
    @Json(name = API_REASON)
    val reason: String? = null,
    @Json(name = API_REGISTRATION_STATUS)
    val registrationStatus: ApiRegistrationStatus? = null,
    @Json(name = API_LEARNING_DUEL_ID)
    val learningDuelId: String? = null,
    @Json(name = API_LEARNING_ACTIVITY_ID)
    val learningActivityId: String? = null
) {

    companion object {
        private const val API_REASON = "reason"
        private const val API_REGISTRATION_STATUS = "registrationStatus"
        private const val API_LEARNING_DUEL_ID = "duelId"
        private const val API_LEARNING_ACTIVITY_ID = "activityId"

        /**
         * This set lists only the reason and registrationStatus names, not duelId or activityId.
         */
        val FIELDS = FieldSet.builder()
            .add(API_REASON)
            .add(API_REGISTRATION_STATUS)
            .build()
    }
}
