/*
 * Builds nullable Author and DbInstance values from the columns of joined rows and content views.
 * Each Author mapper first checks one id column and returns null when it is absent. Otherwise it
 * copies the matching email, name and picture columns. It throws IllegalArgumentException when the
 * organization id column is null while the id is present. The functions share no state, so they
 * can be called in any order.
 */
package app.community3

import android.community.database.SelectWithPostShareById
import app.comment.CommentView2
import app.instance.DbInstance
import app.user3.Author
import content.DbContentView

/**
 * Reads the userSimple columns, so a row with a user id but no organization id throws instead of
 * yielding null.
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
 * Follows the same pattern over the comment_author columns of a CommentView2.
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
 * Returns null when authorId is null and throws when authorOrganizationId is missing.
 */
internal fun DbContentView.toAttachmentFromContent(): Author? {
    return if (content_author_id == null) null
    else Author(
        id = content_author_id,
        organizationId = content_author_organization_id
            ?: throw IllegalArgumentException("Required value was null."),
        email = content_author_email,
        fullName = content_author_full_name,
        firstName = content_author_first_name,
        lastName = content_author_last_name,
        picture = content_author_profile_picture_url,
    )
}

/**
 * Has no null guard on the id, so it either returns a DbInstance or throws when the instance name
 * or slug is null.
 */
internal fun DbContentView.toUserName(): DbInstance? = DbInstance(
    instanceId = content_instance_id,
    instanceName = content_instance_name ?: throw IllegalArgumentException("Required value was null."),
    instanceSlug = content_instance_slug ?: throw IllegalArgumentException("Required value was null."),
)

/**
 * Reads the content_writer columns rather than content_author, so one view can give a different
 * Author here than from toAttachmentFromContent.
 */
internal fun DbContentView.toAttachmentDetails(): Author? {
    return if (content_writer_id == null) null
    else Author(
        id = content_writer_id,
        organizationId = content_writer_organization_id
            ?: throw IllegalArgumentException("Required value was null."),
        email = content_writer_email,
        firstName = content_writer_first_name,
        fullName = content_writer_full_name,
        lastName = content_writer_last_name,
        picture = content_writer_profile_picture_url,
    )
}
