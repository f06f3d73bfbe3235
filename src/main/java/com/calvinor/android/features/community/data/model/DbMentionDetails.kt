/*
 * Moshi-parsed details of a mentioned user; email, full name and picture default to null when
 * missing.
 */
package com.calvinor.android.features.community.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbMentionDetails(
    val id: String,
    val firstName: String,
    val lastName: String,
    val email: String? = null,
    val fullName: String? = null,
    val profilePictureUrl: String? = null
)
