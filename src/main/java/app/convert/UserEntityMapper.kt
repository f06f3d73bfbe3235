/*
 * Converts a user between the domain user info and its stored form. The round trip is not exact:
 * toEntity drops null primary field values and stores the rest as their toString text.
 */
package app.convert

import app.model.enums.FieldIdDto
import app.model.enums.UserInfo
import storage.common.DbSerializedUser

/**
 * A user as the database rows store it (the enrolment items' end user and assigned user).
 */
fun UserInfo.SimpleUserInfo.toEntity(): DbSerializedUser =
    DbSerializedUser(
        id = id.id,
        pictureUrl = pictureUrl,
        email = email,
        lastName = lastName,
        firstName = firstName,
        fullName = fullName,
        primaryFieldValues = profilePrimaryFieldValues?.mapNotNull { it?.toString() },
    )

/**
 * Wraps the stored id back in FieldIdDto and passes the stored values on unchanged.
 */
fun DbSerializedUser.fromEntity(): UserInfo.SimpleUserInfo =
    UserInfo.SimpleUserInfo(
        id = FieldIdDto(id),
        email = email,
        firstName = firstName,
        lastName = lastName,
        fullName = fullName,
        pictureUrl = pictureUrl,
        profilePrimaryFieldValues = primaryFieldValues,
    )
