/*
 * Recursive Moshi model of an organization chart node: a user plus nested reports of the same
 * type, with defaults for omitted fields.
 */
package com.calvinor.android.features.user.directory.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbOrganizationChart(
    val user: DbUserSimpleSerializable,
    val is_self: Boolean = false,
    val reports: List<DbOrganizationChart> = emptyList(),
    val next_cursor: String? = null
)
