/*
 * Turns the post-share columns of a joined row into a PostShare, or null when the row has no post
 * share.
 */
package app.community3

import android.community.database.PostShare
import android.community.database.SelectWithPostShareById

internal fun SelectWithPostShareById.toAuthor(): PostShare? {
    // Once the post id is present, a null community id, pinned flag or origin throws
    // IllegalArgumentException.
    return if (postSharePostId == null) null
    else PostShare(
        postId = postSharePostId,
        communityId = postShareCommunityId
            ?: throw IllegalArgumentException("Required value was null."),
        authorId = postShareAuthorId,
        postedAt = postSharePostedAt,
        pinned = postSharePinned
            ?: throw IllegalArgumentException("Required value was null."),
        origin = postShareOrigin
            ?: throw IllegalArgumentException("Required value was null."),
    )
}
