/*
 * Declares the organization model: a required id with an optional name and mobile login
 * configuration.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiOrganization(val id: String,
                           val name: String?,
                           val mobileLoginConfiguration: ApiMobileLoginConfiguration?)
