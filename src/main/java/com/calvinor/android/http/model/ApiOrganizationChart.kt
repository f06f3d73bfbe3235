/*
 * Declares an organization chart node: a required user plus optional flags, nested reports and a
 * cursor.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiOrganizationChart(
    val user: ApiUserSimple,
    val isSelf: Boolean?,
    val hasMoreReport: Boolean?,
    val reports: List<ApiOrganizationChart>?,
    val nextCursor: String?
)
