/*
 * Converts a User into the UserSimple model.
 */
package app.customer

import user.UserSimple

/**
 * A missing fullName is rebuilt from the first and last names joined by a space, and a null part
 * prints as "null", e.g. "Ann null".
 */
fun User.toUserModel(): UserSimple = UserSimple(
    id = getId(),
    "",
    email = getEmail(),
    firstName = getFirstName(),
    fullName = getFullName() ?: "${getFirstName()} ${getLastName()}",
    profilePictureUrl = getProfileImageUrl(),
    lastName = getLastName(),
)
