/*
 * Optional extra details for a link, such as start date, location and RSVP status; each property
 * is nullable and defaults to null, so JSON may hold any subset.
 */
package com.calvinor.android.features.community.data.model

import com.calvinor.android.database.model.DbZonedDateTime
import com.squareup.moshi.JsonClass
import android.community.database.RsvpStatus

@JsonClass(generateAdapter = true)
data class DbLinkAdditionalData(
    val id: String? = null,
    val thumbnailId: String? = null,
    val startDate: DbZonedDateTime? = null,
    val location: String? = null,
    val externalUrl: String? = null,
    val registrationStatus: RsvpStatus? = null
)
