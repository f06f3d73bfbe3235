package app.community3

import android.community.database.SelectWithPostShareById
import app.comment.CommentView2
import app.instance.DbInstance
import app.user3.Author
import content.ContentView

/**
 * Builds an Author from the userSimple columns, or returns null when userSimpleUserId is null. If
 * the id is present, a missing organizationId throws.
 */
internal fun SelectWithPostShareById.toAttachmentFromDb(): Author? {
    return if (userSimpleUserId == null) null
    else Author(
        id = userSimpleUserId!!,
        organizationId = userSimpleOrganizationId
            ?: throw IllegalArgumentException("Required value was null."),
        email = userSimpleEmail,
        fullName = userSimpleFullName,
        firstName = userSimpleFirstName,
        lastName = userSimpleLastName,
        picture = userSimpleProfilePictureUrl,
    )
}

/**
 * Returns null when there is no comment author; if the author is present, a missing
 * authorOrganizationId throws.
 */
internal fun CommentView2.toAttachmentFromComment(): Author? {
    return if (comment_author_id == null) null
    else Author(
        id = comment_author_id,
        organizationId = comment_author_organization_id
            ?: throw IllegalArgumentException("Required value was null."),
        email = comment_author_email,
        fullName = comment_author_full_name,
        firstName = comment_author_first_name,
        lastName = comment_author_last_name,
        picture = comment_author_profile_picture_url,
    )
}

/**
 * Unlike the other mappers here this one is public. It returns null when authorId is null and
 * throws when authorOrganizationId is missing.
 */
fun ContentView.toAttachmentFromContent(): Author? {
    return if (authorId == null) null
    else Author(
        id = authorId,
        organizationId = authorOrganizationId
            ?: throw IllegalArgumentException("Required value was null."),
        email = authorEmail,
        fullName = authorFullName,
        firstName = authorFirstName,
        lastName = authorLastName,
        picture = authorProfilePictureUrl,
    )
}

/**
 * The return type is nullable but the function never returns null: it always builds a DbInstance
 * and throws when name or slug is missing.
 */
internal fun ContentView.toUserName(): DbInstance? = DbInstance(
    id = instanceId,
    name = instanceName ?: throw IllegalArgumentException("Required value was null."),
    slug = instanceSlug ?: throw IllegalArgumentException("Required value was null."),
)

/**
 * Uses the writer columns rather than the author columns of ContentView; returns null when
 * writerId is null.
 */
internal fun ContentView.toAttachmentDetails(): Author? {
    return if (writerId == null) null
    else Author(
        id = writerId,
        organizationId = writerOrganizationId
            ?: throw IllegalArgumentException("Required value was null."),
        email = writerEmail,
        firstName = writerFirstName,
        fullName = writerFullName,
        lastName = writerLastName,
        picture = writerProfilePictureUrl,
    )
}
