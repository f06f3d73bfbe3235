/*
 * Lists the identity provider kinds, each mapped by @Json to the string it has in JSON, with @Keep
 * holding the entries against code shrinking.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
@Suppress("EnumEntryName")
enum class ApiIdentityProviderType(private val matcher: String) {

    @Json(name = "EMAIL")
    EMAIL("EMAIL"),

    @Json(name = "GOOGLE")
    GOOGLE("GOOGLE"),

    @Json(name = "MICROSOFT")
    MICROSOFT("MICROSOFT"),

    @Json(name = "OKTA")
    OKTA("OKTA"),

    @Json(name = "SAML")
    SAML("SAML"),

    @Json(name = "OTP")
    OTP("OTP")
}
