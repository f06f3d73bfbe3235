package app.mapper4

import com.calvinor.android.features.user.directory.data.model.DbUserSimpleSerializable
import user.UserSimple

/**
 * The stored user and the domain user, field for field, as the history and video mappers call
 * them (ContactMappers holds the same pair for its own callers).
 */
fun DbUserSimpleSerializable.toUserSimple() = UserSimple(
    id, organizationId, email, fullName, firstName, lastName,
    departmentName, jobTitle, localisationName, profilePictureUrl
)

fun UserSimple.toDbUserSimple() = DbUserSimpleSerializable(
    id, organizationId, email, fullName, firstName, lastName,
    departmentName, jobTitle, localisationName, profilePictureUrl
)
