package android.community.database

import app.db2.DbInstant

/**
 * A row of dbPostShare: one community a post is shared in, who shared it and when, whether it is
 * pinned there and whether it is the post's own community (origin).
 */
data class PostShare(
    val postId: String,
    val communityId: String,
    val authorId: String?,
    val postedAt: DbInstant?,
    val pinned: Boolean,
    val origin: Boolean,
)
