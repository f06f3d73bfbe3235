/*
 * Rewrites the stored share items of one post. Rows keyed by the post's id are deleted first. Then
 * each item's optional community, community instance and author are written before its share row,
 * and the post row goes in last. Communities are upserted by hand: existence is checked by
 * community_id, then the row is updated or created.
 */
package app.posts

import android.community.database.DbPostWithPostShareItems
import app.database4.AppDatabase

class PostShareWriter(private val database: AppDatabase) {
    internal fun write(postWithPostShareItems: DbPostWithPostShareItems) {
        // Delete the old PostShareItems.
        database.userDao.deleteByPostId(postWithPostShareItems.post.postId)

        // Insert the new ones.
        postWithPostShareItems.postShareItems.forEach { postShareItem ->
            postShareItem.community?.let { community ->
                if (database.favoriteDao.exists(community.community_id).executeAsOne()) {
                    // Existing community: every field is overwritten, with community_id passed
                    // last to select the row.
                    database.favoriteDao.update(
                        community.community_instance_id,
                        community.postStatus,
                        community.postTypes,
                        community.thumbnailUrl,
                        community.community_title,
                        community.url,
                        community.isFollowing,
                        community.community_id
                    )
                } else {
                    // New community: the same values, with community_id leading.
                    database.favoriteDao.createContent(
                        community.community_id,
                        community.community_instance_id,
                        community.postStatus,
                        community.postTypes,
                        community.thumbnailUrl,
                        community.community_title,
                        community.url,
                        community.isFollowing
                    )
                }
            }

            postShareItem.communityInstance?.let {
                database.mobileConfigDao.insertInstance(it)
            }

            postShareItem.author?.let { author ->
                database.fileQueryDao.insertUserProfile(
                    author.id,
                    author.organizationId,
                    author.email,
                    author.fullName,
                    author.firstName,
                    author.lastName,
                    author.picture
                )
            }

            // Written for every item, even when community, instance and author are all null.
            database.userDao.insertPostShare(postShareItem.postShare)
        }

        // The post row goes in only after all its share items are written.
        database.settingsDao.insertPost(postWithPostShareItems.post)
    }
}
