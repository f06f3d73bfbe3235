/*
 * Wraps one required termsAndConditions value, which Moshi parses with
 * ApiTermsAndConditionsResponseJsonAdapter because of @JsonClass.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiTermsAndConditions
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiTermsAndConditionsResponse(val termsAndConditions: ApiTermsAndConditions)
