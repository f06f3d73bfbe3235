/*
 * Writes comment rows to the dbComment table and, after each write, tells the comment DAO's
 * entity-id, by-id and marked-as-relevant query lists that their results may have changed. Every
 * method runs one fixed SQL statement through the driver, then calls notifyQueries with the same
 * identifier it passed to execute. Typed values such as the commentable entity type, status,
 * creation time and list fields go through the adapters on database.commentAdapter before binding.
 * Because of this, the filters in the update and delete statements compare against the same
 * encoded text that insert stored. flagForDeletion and deleteFlagged work as a pair: the first
 * marks every comment of one entity, and the second removes only rows still marked.
 */
package app.database5

import app.comment.CommentQueries
import app.comment.DbComment
import app.database.Database
import com.squareup.sqldelight.TransacterImpl
import com.calvinor.android.database.model.DbStatus
import com.calvinor.android.features.comment.model.DbCommentableEntityType

/**
 * Adapters and DAO listener lists both come from database, while driver runs every statement and
 * is also handed to TransacterImpl for its transaction and notification handling.
 */
internal class CommentQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: Database,
) : TransacterImpl(driver), CommentQueries {
    override fun insert(dbComment: DbComment) {
        // VALUES names no columns, so the 25 bindings must follow the table's column order
        // exactly, and adding or reordering a column means renumbering every index below. OR
        // REPLACE makes a row that conflicts with a uniqueness constraint overwrite the existing
        // one instead of failing.
        driver.execute(
            identifier = 1823328228,
            sql = """
            |INSERT OR REPLACE INTO dbComment
            |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
            """.trimMargin(),
            parameters = 25,
        ) {
            bindString(1, dbComment.comment_id)
            bindString(
                2,
                database.commentAdapter.comment_commentable_entity_typeAdapter.encode(dbComment.comment_commentable_entity_type),
            )
            bindString(3, dbComment.comment_commentable_entity_id)
            bindString(4, dbComment.comment_parent_id)
            // Booleans are stored as integers: true binds 1 and false binds 0.
            bindLong(5, if (dbComment.comment_has_comment_enabled) 1L else 0L)
            bindLong(6, dbComment.comment_comments_count)
            bindLong(7, if (dbComment.comment_has_user_liked) 1L else 0L)
            bindLong(8, dbComment.comment_likes_count)
            // Nullable columns skip the adapter when the value is null and bind NULL; otherwise
            // the adapter's encoded string is stored.
            bindString(9, dbComment.comment_files?.let { database.commentAdapter.comment_filesAdapter.encode(it) })
            bindString(10, dbComment.comment_images?.let { database.commentAdapter.comment_imagesAdapter.encode(it) })
            bindString(11, dbComment.comment_link?.let { database.commentAdapter.comment_linkAdapter.encode(it) })
            bindString(12, dbComment.comment_author_id)
            bindLong(13, if (dbComment.comment_can_edit) 1L else 0L)
            bindLong(14, if (dbComment.comment_can_hide) 1L else 0L)
            bindString(15, dbComment.comment_status?.let { database.commentAdapter.comment_statusAdapter.encode(it) })
            bindLong(16, if (dbComment.comment_is_marked_as_relevant) 1L else 0L)
            // The creation time's adapter yields a Long, so this column is bound with bindLong
            // rather than bindString.
            bindLong(
                17,
                dbComment.comment_created_at?.let {
                    database.commentAdapter.comment_created_atAdapter.encode(
                        it,
                    )
                },
            )
            bindString(18, dbComment.comment_instance_id)
            bindString(
                19,
                dbComment.comment_mentions?.let {
                    database.commentAdapter.comment_mentionsAdapter.encode(
                        it,
                    )
                },
            )
            bindString(
                20,
                dbComment.comment_mentions_details?.let {
                    database.commentAdapter.comment_mentions_detailsAdapter.encode(
                        it,
                    )
                },
            )
            bindLong(21, if (dbComment.comment_is_sub_comment) 1L else 0L)
            bindString(
                22,
                dbComment.comment_text?.let {
                    database.commentAdapter.comment_textAdapter.encode(
                        it,
                    )
                },
            )
            // The deletion flag is a nullable Boolean: null binds NULL, true binds 1 and false
            // binds 0. Because insert writes this column too, re-inserting a comment with the same
            // key and a false or null flag replaces a row that flagForDeletion had set to 1, so
            // deleteFlagged no longer removes it.
            bindLong(23, dbComment.comment_internal_flag_to_delete?.let { if (it) 1L else 0L })
            bindString(
                24,
                dbComment.comment_user_reactions?.let {
                    database.commentAdapter.comment_user_reactionsAdapter.encode(
                        it,
                    )
                },
            )
            bindString(
                25,
                dbComment.comment_reactions?.let {
                    database.commentAdapter.comment_reactionsAdapter.encode(
                        it,
                    )
                },
            )
        }
        // Runs after the statement, so re-queried listeners read the new data; every write method
        // here notifies the same three lists.
        notifyQueries(1823328228) {
            database.commentDao.entityIdQueries +
                database.commentDao.byIdQueries +
                database.commentDao.markedAsRelevantQueries
        }
    }

    /**
     * Has no WHERE clause, so it removes the comment rows of every entity, not just one.
     */
    override fun deleteAll() {
        driver.execute(
            identifier = -2013428670,
            sql = """
            |DELETE
            |FROM dbComment
            """.trimMargin(),
            parameters = 0,
        )
        notifyQueries(-2013428670) {
            database.commentDao.entityIdQueries +
                database.commentDao.byIdQueries +
                database.commentDao.markedAsRelevantQueries
        }
    }

    /**
     * Matches on comment id together with entity type and entity id, so the same comment id stored
     * under another entity is left untouched. When no row matches, the UPDATE changes nothing and
     * raises no error, yet listeners are still notified.
     */
    override fun updateRelevant(
        relevant: Boolean,
        commentId: String,
        commentableEntityType: DbCommentableEntityType,
        commentableEntityId: String,
    ) {
        driver.execute(
            identifier = 851404025,
            sql = """
            |UPDATE dbComment
            |SET comment_is_marked_as_relevant = ?
            |WHERE dbComment.comment_id = ?
            |AND dbComment.comment_commentable_entity_type = ?
            |AND dbComment.comment_commentable_entity_id = ?
            """.trimMargin(),
            parameters = 4,
        ) {
            bindLong(1, if (relevant) 1L else 0L)
            bindString(2, commentId)
            // Encoded with the same adapter insert uses, so this comparison matches the stored
            // text.
            bindString(
                3,
                database.commentAdapter.comment_commentable_entity_typeAdapter.encode(commentableEntityType),
            )
            bindString(4, commentableEntityId)
        }
        notifyQueries(851404025) {
            database.commentDao.entityIdQueries +
                database.commentDao.byIdQueries +
                database.commentDao.markedAsRelevantQueries
        }
    }

    /**
     * Sets the flag on every comment of one entity regardless of comment id; the rows stay
     * readable by queries until deleteFlagged runs.
     */
    override fun flagForDeletion(commentableEntityType: DbCommentableEntityType, commentableEntityId: String) {
        driver.execute(
            identifier = 478916671,
            sql = """
            |UPDATE dbComment
            |SET comment_internal_flag_to_delete = 1
            |WHERE dbComment.comment_commentable_entity_type = ?
            |AND dbComment.comment_commentable_entity_id = ?
            """.trimMargin(),
            parameters = 2,
        ) {
            bindString(
                1,
                database.commentAdapter.comment_commentable_entity_typeAdapter.encode(commentableEntityType),
            )
            bindString(2, commentableEntityId)
        }
        notifyQueries(478916671) {
            database.commentDao.entityIdQueries +
                database.commentDao.byIdQueries +
                database.commentDao.markedAsRelevantQueries
        }
    }

    override fun updateStatus(
        status: DbStatus?,
        commentId: String,
        commentableEntityType: DbCommentableEntityType,
        commentableEntityId: String,
    ) {
        driver.execute(
            identifier = 1802050127,
            sql = """
            |UPDATE dbComment
            |SET comment_status = ?
            |WHERE dbComment.comment_id = ?
            |AND dbComment.comment_commentable_entity_type = ?
            |AND dbComment.comment_commentable_entity_id = ?
            """.trimMargin(),
            parameters = 4,
        ) {
            // A null status binds NULL and so clears the stored status instead of leaving it
            // unchanged.
            bindString(1, status?.let { database.commentAdapter.comment_statusAdapter.encode(it) })
            bindString(2, commentId)
            bindString(
                3,
                database.commentAdapter.comment_commentable_entity_typeAdapter.encode(commentableEntityType),
            )
            bindString(4, commentableEntityId)
        }
        notifyQueries(1802050127) {
            database.commentDao.entityIdQueries +
                database.commentDao.byIdQueries +
                database.commentDao.markedAsRelevantQueries
        }
    }

    override fun updateLikes(
        hasUserLiked: Boolean,
        likesCount: Long,
        commentId: String,
        commentableEntityType: DbCommentableEntityType,
        commentableEntityId: String,
    ) {
        // Both the liked state and the count are written by one statement. The count is stored
        // exactly as given and is not incremented here: liking a comment that shows 4 likes means
        // passing true and 5.
        driver.execute(
            identifier = -51974860,
            sql = """
            |UPDATE dbComment
            |SET comment_has_user_liked = ?,
            |    comment_likes_count = ?
            |WHERE dbComment.comment_id = ?
            |AND dbComment.comment_commentable_entity_type = ?
            |AND dbComment.comment_commentable_entity_id = ?
            """.trimMargin(),
            parameters = 5,
        ) {
            bindLong(1, if (hasUserLiked) 1L else 0L)
            bindLong(2, likesCount)
            bindString(3, commentId)
            bindString(
                4,
                database.commentAdapter.comment_commentable_entity_typeAdapter.encode(commentableEntityType),
            )
            bindString(5, commentableEntityId)
        }
        notifyQueries(-51974860) {
            database.commentDao.entityIdQueries +
                database.commentDao.byIdQueries +
                database.commentDao.markedAsRelevantQueries
        }
    }

    override fun deleteFlagged(commentableEntityType: DbCommentableEntityType, commentableEntityId: String) {
        // Removes only rows of this entity whose flag equals 1; rows holding 0 or NULL survive.
        // For example, if three comments were flagged and two were then re-inserted with a false
        // flag, one row is deleted.
        driver.execute(
            identifier = -888974169,
            sql = """
            |DELETE
            |FROM dbComment
            |WHERE dbComment.comment_internal_flag_to_delete = 1
            |AND dbComment.comment_commentable_entity_type = ?
            |AND dbComment.comment_commentable_entity_id = ?
            """.trimMargin(),
            parameters = 2,
        ) {
            bindString(
                1,
                database.commentAdapter.comment_commentable_entity_typeAdapter.encode(commentableEntityType),
            )
            bindString(2, commentableEntityId)
        }
        notifyQueries(-888974169) {
            database.commentDao.entityIdQueries +
                database.commentDao.byIdQueries +
                database.commentDao.markedAsRelevantQueries
        }
    }
}
