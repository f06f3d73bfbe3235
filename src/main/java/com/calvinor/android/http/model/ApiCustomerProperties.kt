/*
 * Holds an optional list of available language strings, null when absent.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiCustomerProperties(
    val availableLangs: List<String>? = null
)
