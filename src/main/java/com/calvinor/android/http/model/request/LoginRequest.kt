package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiIdentityProviderType
import com.squareup.moshi.JsonClass

/**
 * Request used to log in.
 */
@JsonClass(generateAdapter = true)
public data class LoginRequest(
    val code: String,

    /**
     * Type of the identity provider.
     */
    val providerType: ApiIdentityProviderType,

    val state: String?,

    /**
     * Provider id, may be null.
     */
    val providerId: String?
)
