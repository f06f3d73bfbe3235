/*
 * Reads and writes single posts in the local database through the post mappers. fetchPost runs the
 * post query for a post id, reduces the rows with toFeed and maps the result to a MessageItem
 * using the three URL builders. updatePost writes the post record and its share items inside one
 * database transaction.
 */
package app.community.mapping2

import app.community3.toFeed
import app.database4.AppDatabase
import app.helpers.DispatcherProvider
import app.media3.TextFormatter
import app.media3.TextTransform
import app.player2.StringMapper
import app.posts.create
import app.post.PostLocalDataSource
import app.chat.model.MessageItem
import app.scheduler.TaskScheduler

internal class PostRepository(
  private val calviNorDatabase: AppDatabase,
  private val documentUrlBuilder: TextFormatter,
  private val mediaUrlBuilder: TextTransform,
  private val videoThumbnailUrlBuilder: StringMapper,
  private val taskScheduler: TaskScheduler,
  private val dispatcherProvider: DispatcherProvider,
) : PostLocalDataSource {

  override fun fetchPost(organizationId: String, ownerId: String, postId: String): MessageItem? {
    return calviNorDatabase.settingsDao.queryPost(postId).executeAsList().toFeed()?.toPostModel(
      documentUrlBuilder = documentUrlBuilder,
      videoThumbnailUrlBuilder = videoThumbnailUrlBuilder,
      mediaUrlBuilder = mediaUrlBuilder,
    )
  }

  override fun updatePost(organizationId: String, ownerId: String, post: MessageItem) {
    // The post and its share rows commit together or not at all.
    calviNorDatabase.transaction {
      insertPost(post, organizationId)
    }
  }

  private fun insertPost(post: MessageItem, organizationId: String) {
    calviNorDatabase.create().write(post.toLocalizedPost(organizationId))
  }
}
