package app.posts

import android.community.database.DbPostWithPostShareItems
import app.database4.AppDatabase

/**
 * Replaces every share item stored for one post, then saves the post; the caller supplies the post
 * together with its full item list.
 */
class PostShareWriter(private val database: AppDatabase) {
    fun write(postWithPostShareItems: DbPostWithPostShareItems) {
        // Delete the old PostShareItems.
        database.userDao.deleteByPostId(postWithPostShareItems.post.id)

        // Insert the new ones.
        postWithPostShareItems.postShareItems.forEach { postShareItem ->
            postShareItem.community?.let { community ->
                if (database.favoriteDao.exists(community.communityId).executeAsOne()) {
                    // Existing favorite rows are updated in place instead of re-created, so shared
                    // communities keep a single row keyed by communityId.
                    database.favoriteDao.update(
                        community.instanceId,
                        community.postStatus,
                        community.postTypes,
                        community.thumbnailUrl,
                        community.title,
                        community.url,
                        community.isFollowing,
                        community.communityId
                    )
                } else {
                    database.favoriteDao.createContent(
                        community.communityId,
                        community.instanceId,
                        community.postStatus,
                        community.postTypes,
                        community.thumbnailUrl,
                        community.title,
                        community.url,
                        community.isFollowing
                    )
                }
            }

            // Optional related rows are written only when present; a null instance or author is
            // skipped without error.
            postShareItem.communityInstance?.let {
                database.mobileConfigDao.insert(it)
            }

            postShareItem.author?.let { author ->
                database.fileQueryDao.insertAuthor(
                    author.id,
                    author.fullName,
                    author.email,
                    author.firstName,
                    author.lastName,
                    author.pictureUrl,
                    author.status
                )
            }

            // Rows removed by deleteByPostId are written again here, so an empty item list leaves
            // the post with no share items.
            database.userDao.insertPostShare(postShareItem.postShare)
        }

        database.settingsDao.insertPost(postWithPostShareItems.post)
    }
}
