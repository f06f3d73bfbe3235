/*
 * Converts a UserSimple into a PostAuthor, either leaving organization and email null or carrying
 * them over.
 */
package app.event.mapper

import app.author.PostAuthor
import ui.user.UserSimple

fun UserSimple.toAuthor() =
    PostAuthor(
        id,
        organizationId = null,
        fullName,
        email = null,
        profilePictureUrl
    )

fun UserSimple.toAuthorWithDetails() =
    PostAuthor(
        id,
        organizationId,
        fullName,
        email,
        profilePictureUrl
    )
