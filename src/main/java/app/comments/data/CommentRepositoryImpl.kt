package app.comments.data

import app.comment.mapping.toDbComment
import app.comment.mapping.toDbEntityType
import app.comment.mapping.toDomainComment
import app.comment2.CommentStore
import app.comment2.ResourceItem
import app.database4.AppDatabase
import app.helpers.DispatcherProvider
import app.media3.TextFormatter
import app.media3.TextTransform
import app.player2.StringMapper
import comment.Item
import com.calvinor.android.database.model.DbStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import com.squareup.sqldelight.runtime.coroutines.asFlow
import com.squareup.sqldelight.runtime.coroutines.mapToList

class CommentRepositoryImpl(
    private val dispatchers: DispatcherProvider,
    private val calviNorDatabase: AppDatabase,
    private val mediaUrlBuilder: TextTransform,
    private val documentUrlBuilder: TextFormatter,
    private val videoThumbnailUrlBuilder: StringMapper,
) : CommentStore {
    /**
     * All inserts share one transaction, so a failing save rolls back the whole batch. Rows
     * already stored are not cleared first. An empty list commits nothing.
     */
    override fun replaceAll(comments: List<Item>) {
        calviNorDatabase.transaction {
            for (comment in comments) {
                save(comment)
            }
        }
    }
    /**
     * The result re-emits whenever SQLDelight reports a change to the queried table. Because
     * flowOn sits after map, both the query and the row mapping run on the io dispatcher.
     */
    override fun getComments(commentableEntityIdentifier: ResourceItem): Flow<List<Item>> {
        return calviNorDatabase.commentDao.selectByEntityId(
            commentableEntityIdentifier.resourceId,
            commentableEntityIdentifier.toDbEntityType(),
        )
            .asFlow()
            .mapToList()
            .map { comments ->
                comments.map {
                    it.toDomainComment(
                        mediaUrlBuilder = mediaUrlBuilder,
                        documentUrlBuilder = documentUrlBuilder,
                        videoThumbnailUrlBuilder = videoThumbnailUrlBuilder,
                    )
                }
            }.flowOn(dispatchers.io())
    }
    override fun remove(commentableEntityIdentifier: ResourceItem) =
        calviNorDatabase.commentQueryDao.flagForDeletion(
            commentableEntityIdentifier.toDbEntityType(),
            commentableEntityIdentifier.resourceId,
        )

    /**
     * executeAsOneOrNull returns null when no row matches and throws when more than one matches.
     * The arguments here go type first, then id.
     */
    override fun getDocument(commentableEntityIdentifier: ResourceItem): Item? {
        return calviNorDatabase.commentDao.selectMarkedAsRelevant(
            commentableEntityIdentifier.toDbEntityType(),
            commentableEntityIdentifier.resourceId,
        ).executeAsOneOrNull()?.toDomainComment(
            mediaUrlBuilder = mediaUrlBuilder,
            documentUrlBuilder = documentUrlBuilder,
            videoThumbnailUrlBuilder = videoThumbnailUrlBuilder,
        )
    }
    override fun getDocumentById(commentId: String): Item? {
        return calviNorDatabase.commentDao.selectById(commentId).executeAsOneOrNull()
            ?.toDomainComment(
                mediaUrlBuilder = mediaUrlBuilder,
                documentUrlBuilder = documentUrlBuilder,
                videoThumbnailUrlBuilder = videoThumbnailUrlBuilder,
            )
    }
    override fun delete(commentableEntityIdentifier: ResourceItem) =
        calviNorDatabase.commentQueryDao.deleteFlagged(
            commentableEntityIdentifier.toDbEntityType(),
            commentableEntityIdentifier.resourceId,
        )
    /**
     * The Item is converted to a database row before insertion.
     */
    override fun save(comment: Item) =
        calviNorDatabase.commentQueryDao.insert(comment.toDbComment())
    override fun clear() {
        calviNorDatabase.commentQueryDao.deleteAll()
    }
    /**
     * This updates an existing row rather than adding one. The Int state is widened to Long to
     * match the query parameter.
     */
    override fun insertWithState(
        commentableEntityIdentifier: ResourceItem,
        commentId: String,
        isFlagged: Boolean,
        state: Int,
    ) {
        calviNorDatabase.commentQueryDao.updateLikes(
            isFlagged,
            state.toLong(),
            commentId,
            commentableEntityIdentifier.toDbEntityType(),
            commentableEntityIdentifier.resourceId,
        )
    }
    /**
     * For example, isHidden = false writes DbStatus.LIVE, and true writes DbStatus.HIDE.
     */
    override fun update(commentableEntityIdentifier: ResourceItem, commentId: String, isHidden: Boolean) {
        calviNorDatabase.transaction {
            calviNorDatabase.commentQueryDao.updateStatus(
                if (isHidden) DbStatus.HIDE else DbStatus.LIVE,
                commentId,
                commentableEntityIdentifier.toDbEntityType(),
                commentableEntityIdentifier.resourceId,
            )
        }
    }
    override fun insert(
        commentableEntityIdentifier: ResourceItem,
        commentId: String,
        isFlagged: Boolean,
    ) {
        calviNorDatabase.transaction {
            // Only the row matching commentId within the given entity is touched.
            calviNorDatabase.commentQueryDao.updateRelevant(
                isFlagged,
                commentId,
                commentableEntityIdentifier.toDbEntityType(),
                commentableEntityIdentifier.resourceId,
            )
        }
    }
}
