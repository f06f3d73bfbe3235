/*
 * Collapses the joined rows of one post query into a single post with its share items.
 */
package app.community3

import android.community.database.DbPost
import android.community.database.DbPostWithPostShareItems
import android.community.database.DbPostShareItems
import android.community.database.SelectWithPostShareById

/**
 * Example: three rows with equal toPost results, one lacking a post share id, give one feed with
 * two share items; an empty list gives null.
 */
internal fun List<SelectWithPostShareById>.toFeed(): DbPostWithPostShareItems? {
    return groupBy(
        keySelector = { it.toPost() },
        valueTransform = {
            // Rows without a post share give a null entry, dropped when building the feed
            it.toAuthor()?.let { postShare ->
                DbPostShareItems(
                    community = it.toCommunity(),
                    communityInstance = it.toNullableUserName(),
                    postShare = postShare,
                    author = it.toAttachmentFromDb(),
                )
            }
        },
    ).toFeedFromMap()
}

internal fun Map<DbPost, List<DbPostShareItems?>>.toFeedFromMap(): DbPostWithPostShareItems? {
    // singleOrNull returns null both when there are no rows and when the rows map to more than one
    // distinct post.
    return map { (post, postShareItems) ->
        DbPostWithPostShareItems(
            post = post,
            postShareItems = postShareItems.filterNotNull(),
        )
    }.singleOrNull()
}
