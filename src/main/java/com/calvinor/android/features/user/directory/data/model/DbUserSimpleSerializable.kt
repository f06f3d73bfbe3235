package com.calvinor.android.features.user.directory.data.model

import com.squareup.moshi.JsonClass

/**
 * A user as stored in JSON inside other stored rows (an organisation chart's node, a profile
 * field's user, a video's author): the fields of user.UserSimple, which ContactMappers converts it
 * to and from.
 */
@JsonClass(generateAdapter = true)
data class DbUserSimpleSerializable(
    val id: String,
    val organizationId: String,
    val email: String?,
    val fullName: String,
    val firstName: String?,
    val lastName: String?,
    val departmentName: String?,
    val jobTitle: String?,
    val localisationName: String?,
    val profilePictureUrl: String?,
)
