/*
 * Sign-in provider kinds; each uses one string as both its JSON name and its matcher value.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class ApiAuthProviderType(
    val matcher: String
) {
    @Json(name = "email")
    EMAIL("email"),

    @Json(name = "google")
    GOOGLE("google"),

    @Json(name = "microsoft")
    MICROSOFT("microsoft")
}
