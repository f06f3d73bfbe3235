package app.configuration

import app.customer.User
import app.user3.Author
import user.UserSimple

/**
 * The user stored as an author row under the organisation it belongs to (the stored post's
 * customer id); the picture is the user's profile image URL.
 */
internal fun User.toStoredConfiguration(customerId: String): Author = Author(
    id = getId(),
    organizationId = customerId,
    email = getEmail(),
    fullName = getFullName(),
    firstName = getFirstName(),
    lastName = getLastName(),
    picture = getProfileImageUrl(),
)

internal fun Author.toDomainConfiguration(): User = User(
    id = id,
    customerId = organizationId,
    email = email,
    firstName = firstName,
    lastName = lastName,
    fullName = fullName,
    profileImageUrl = picture,
)

/** The stored author as the comment and content models show it (a missing full name is blank). */
internal fun Author.toUiConfiguration(): UserSimple = UserSimple(
    id = id,
    organizationId = organizationId,
    email = email,
    fullName = fullName.orEmpty(),
    firstName = firstName,
    lastName = lastName,
    profilePictureUrl = picture,
)
