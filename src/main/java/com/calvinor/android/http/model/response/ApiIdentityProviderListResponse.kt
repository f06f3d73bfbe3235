/*
 * Wraps the provider list returned by the API; Moshi generates the adapter, and providers is
 * required.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiIdentityProvider
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiIdentityProviderListResponse(
    val providers: List<ApiIdentityProvider>,
) : ApiResponse()
