/*
 * Reads rows of the dbCommentView view through the app's Database driver and turns each row into a
 * value of the caller's choosing, by default a CommentView2. There are three lookups: by entity id
 * and type, marked-as-relevant rows for an entity, and by comment id. Each comes as a pair: a
 * public method that supplies a CommentView2-building mapper, and a generic method that decodes
 * the thirty cursor columns and hands them to any mapper. The generic method wraps its decoder in
 * a private inner Query subclass, which holds the SQL and binds the arguments each time execute()
 * runs. Each Query subclass is tied to its own listener list, and all column decoding goes through
 * the adapters on database.commentAdapter.
 */
package app.database5

import app.comment.CommentView2
import app.comment.CommentQuery
import app.database.Database
import app.database.DatabaseCursor
import app.db2.DbInstant
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.internal.copyOnWriteList
import app.storage.model.DbLocalizedString
import com.calvinor.android.database.model.DbReactionCounts
import com.calvinor.android.database.model.DbStatus
import com.calvinor.android.features.comment.model.DbCommentableEntityType
import com.calvinor.android.features.community.data.model.DbLocalizedLink

/**
 * TransacterImpl is given the same driver that every execute() below uses, so the transaction and
 * notification helpers it provides act on the database these queries read.
 */
internal class CommentViewQueries(
    private val database: AppDatabaseImpl,
    private val driver: Database,
) : TransacterImpl(driver), CommentQuery {
  /**
   * Listener list shared by every EntityIdAndTypeQuery. In SQLDelight a Query adds itself here
   * when it gains its first listener and removes itself when it loses its last, so notifying this
   * list reaches only live selectByEntityId observers. copyOnWriteList lets that notification
   * iterate while listeners are added or removed.
   */
  internal val entityIdQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Binds the generic overload below to a lambda that builds a CommentView2 from the thirty
   * decoded values, passing each by constructor parameter name. The returned Query does not touch
   * the database when created; each call to one of its execute methods runs the SQL again.
   */
  public override fun selectByEntityId(commentableEntityId: String, commentableEntityType: DbCommentableEntityType): Query<CommentView2> = selectByEntityId(commentableEntityId, commentableEntityType) { commentId, commentableEntityType_, commentableEntityId_, parentId, hasCommentEnabled, commentsCount, hasUserLiked, likesCount, files, images, link, authorId, canEdit, canHide, status, isDeleted, createdAt, instanceId, mentions, tags, isMarkedAsRelevant, localizedContent, reactions, reactionCounts, authorEmail, authorFirstName, authorLastName, authorFullName, authorOrganizationId, authorProfilePictureUrl ->
    CommentView2(
      comment_id = commentId,
      comment_commentable_entity_type = commentableEntityType_,
      comment_commentable_entity_id = commentableEntityId_,
      comment_parent_id = parentId,
      comment_has_comment_enabled = hasCommentEnabled,
      comment_comments_count = commentsCount,
      comment_has_user_liked = hasUserLiked,
      comment_likes_count = likesCount,
      comment_files = files,
      comment_images = images,
      comment_link = link,
      comment_author_id = authorId,
      comment_can_edit = canEdit,
      comment_can_hide = canHide,
      comment_status = status,
      comment_is_marked_as_relevant = isDeleted,
      comment_created_at = createdAt,
      comment_instance_id = instanceId,
      comment_mentions = mentions,
      comment_mentions_details = tags,
      comment_is_sub_comment = isMarkedAsRelevant,
      comment_text = localizedContent,
      comment_user_reactions = reactions,
      comment_reactions = reactionCounts,
      comment_author_organization_id = authorEmail,
      comment_author_email = authorFirstName,
      comment_author_full_name = authorLastName,
      comment_author_first_name = authorFullName,
      comment_author_last_name = authorOrganizationId,
      comment_author_profile_picture_url = authorProfilePictureUrl,
    )
  }

  /**
   * Builds an EntityIdAndTypeQuery whose row decoder reads columns 0 to 29 by position, so the
   * order must match what SELECT * returns from dbCommentView; adding or moving a view column
   * shifts every index. Non-null columns use !! and throw NullPointerException on a null value,
   * while nullable ones go through ?.let so a null skips its adapter and stays null. Integer flags
   * count as true only when exactly 1, so 0 and 2 both give false. The entity type is decoded from
   * text and the created-at value from a Long.
   */
  public fun <T : Any> selectByEntityId(
    commentableEntityId: String,
    commentableEntityType: DbCommentableEntityType,
    mapper: (
      commentId: String,
      commentableEntityType: DbCommentableEntityType,
      commentableEntityId: String,
      parentId: String?,
      hasCommentEnabled: Boolean,
      commentsCount: Long,
      hasUserLiked: Boolean,
      likesCount: Long,
      files: List<Any>?,
      images: List<Any>?,
      link: DbLocalizedLink?,
      authorId: String?,
      canEdit: Boolean,
      canHide: Boolean,
      status: DbStatus?,
      isDeleted: Boolean,
      createdAt: DbInstant?,
      instanceId: String,
      mentions: List<Any>?,
      tags: List<Any>?,
      isMarkedAsRelevant: Boolean,
      localizedContent: DbLocalizedString?,
      reactions: List<Any>?,
      reactionCounts: DbReactionCounts?,
      authorEmail: String?,
      authorFirstName: String?,
      authorLastName: String?,
      authorFullName: String?,
      authorOrganizationId: String?,
      authorProfilePictureUrl: String?,
    ) -> T,
  ): Query<T> = EntityIdAndTypeQuery(commentableEntityId, commentableEntityType) { cursor ->
    mapper(
      cursor.getString(0)!!,
      database.commentAdapter.comment_commentable_entity_typeAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!! == 1L,
      cursor.getLong(5)!!,
      cursor.getLong(6)!! == 1L,
      cursor.getLong(7)!!,
      cursor.getString(8)?.let { database.commentAdapter.comment_filesAdapter.decode(it) },
      cursor.getString(9)?.let { database.commentAdapter.comment_imagesAdapter.decode(it) },
      cursor.getString(10)?.let { database.commentAdapter.comment_linkAdapter.decode(it) },
      cursor.getString(11),
      cursor.getLong(12)!! == 1L,
      cursor.getLong(13)!! == 1L,
      cursor.getString(14)?.let { database.commentAdapter.comment_statusAdapter.decode(it) },
      cursor.getLong(15)!! == 1L,
      cursor.getLong(16)?.let { database.commentAdapter.comment_created_atAdapter.decode(it) },
      cursor.getString(17)!!,
      cursor.getString(18)?.let { database.commentAdapter.comment_mentionsAdapter.decode(it) },
      cursor.getString(19)?.let { database.commentAdapter.comment_mentions_detailsAdapter.decode(it) },
      cursor.getLong(20)!! == 1L,
      cursor.getString(21)?.let { database.commentAdapter.comment_textAdapter.decode(it) },
      cursor.getString(22)?.let { database.commentAdapter.comment_user_reactionsAdapter.decode(it) },
      cursor.getString(23)?.let { database.commentAdapter.comment_reactionsAdapter.decode(it) },
      cursor.getString(24),
      cursor.getString(25),
      cursor.getString(26),
      cursor.getString(27),
      cursor.getString(28),
      cursor.getString(29),
    )
  }

  /**
   * Listener list for MarkedAsRelevantQuery instances, kept apart from the other two lists so this
   * kind of lookup can be notified on its own.
   */
  internal val markedAsRelevantQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Takes the type first and the id second, the order MarkedAsRelevantQuery binds them. For
   * example, selectMarkedAsRelevant(type, "42") yields only rows for entity "42" of that type
   * whose relevance column equals 1, each mapped to a CommentView2 as in selectByEntityId.
   */
  public override fun selectMarkedAsRelevant(commentableEntityType: DbCommentableEntityType,
      commentableEntityId: String): Query<CommentView2> = selectMarkedAsRelevant(commentableEntityType, commentableEntityId) { commentId, commentableEntityType_, commentableEntityId_, parentId, hasCommentEnabled, commentsCount, hasUserLiked, likesCount, files, images, link, authorId, canEdit, canHide, status, isDeleted, createdAt, instanceId, mentions, tags, isMarkedAsRelevant, localizedContent, reactions, reactionCounts, authorEmail, authorFirstName, authorLastName, authorFullName, authorOrganizationId, authorProfilePictureUrl ->
    CommentView2(
      comment_id = commentId,
      comment_commentable_entity_type = commentableEntityType_,
      comment_commentable_entity_id = commentableEntityId_,
      comment_parent_id = parentId,
      comment_has_comment_enabled = hasCommentEnabled,
      comment_comments_count = commentsCount,
      comment_has_user_liked = hasUserLiked,
      comment_likes_count = likesCount,
      comment_files = files,
      comment_images = images,
      comment_link = link,
      comment_author_id = authorId,
      comment_can_edit = canEdit,
      comment_can_hide = canHide,
      comment_status = status,
      comment_is_marked_as_relevant = isDeleted,
      comment_created_at = createdAt,
      comment_instance_id = instanceId,
      comment_mentions = mentions,
      comment_mentions_details = tags,
      comment_is_sub_comment = isMarkedAsRelevant,
      comment_text = localizedContent,
      comment_user_reactions = reactions,
      comment_reactions = reactionCounts,
      comment_author_organization_id = authorEmail,
      comment_author_email = authorFirstName,
      comment_author_full_name = authorLastName,
      comment_author_first_name = authorFullName,
      comment_author_last_name = authorOrganizationId,
      comment_author_profile_picture_url = authorProfilePictureUrl,
    )
  }

  /**
   * Decodes rows column for column exactly as the entity-id overload does; only the filtering in
   * the SQL differs. A change to the view's column order must therefore be made in all three
   * decoders together.
   */
  public fun <T : Any> selectMarkedAsRelevant(
    commentableEntityType: DbCommentableEntityType,
    commentableEntityId: String,
    mapper: (
      commentId: String,
      commentableEntityType: DbCommentableEntityType,
      commentableEntityId: String,
      parentId: String?,
      hasCommentEnabled: Boolean,
      commentsCount: Long,
      hasUserLiked: Boolean,
      likesCount: Long,
      files: List<Any>?,
      images: List<Any>?,
      link: DbLocalizedLink?,
      authorId: String?,
      canEdit: Boolean,
      canHide: Boolean,
      status: DbStatus?,
      isDeleted: Boolean,
      createdAt: DbInstant?,
      instanceId: String,
      mentions: List<Any>?,
      tags: List<Any>?,
      isMarkedAsRelevant: Boolean,
      localizedContent: DbLocalizedString?,
      reactions: List<Any>?,
      reactionCounts: DbReactionCounts?,
      authorEmail: String?,
      authorFirstName: String?,
      authorLastName: String?,
      authorFullName: String?,
      authorOrganizationId: String?,
      authorProfilePictureUrl: String?,
    ) -> T,
  ): Query<T> = MarkedAsRelevantQuery(commentableEntityType, commentableEntityId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      database.commentAdapter.comment_commentable_entity_typeAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!! == 1L,
      cursor.getLong(5)!!,
      cursor.getLong(6)!! == 1L,
      cursor.getLong(7)!!,
      cursor.getString(8)?.let { database.commentAdapter.comment_filesAdapter.decode(it) },
      cursor.getString(9)?.let { database.commentAdapter.comment_imagesAdapter.decode(it) },
      cursor.getString(10)?.let { database.commentAdapter.comment_linkAdapter.decode(it) },
      cursor.getString(11),
      cursor.getLong(12)!! == 1L,
      cursor.getLong(13)!! == 1L,
      cursor.getString(14)?.let { database.commentAdapter.comment_statusAdapter.decode(it) },
      cursor.getLong(15)!! == 1L,
      cursor.getLong(16)?.let { database.commentAdapter.comment_created_atAdapter.decode(it) },
      cursor.getString(17)!!,
      cursor.getString(18)?.let { database.commentAdapter.comment_mentionsAdapter.decode(it) },
      cursor.getString(19)?.let { database.commentAdapter.comment_mentions_detailsAdapter.decode(it) },
      cursor.getLong(20)!! == 1L,
      cursor.getString(21)?.let { database.commentAdapter.comment_textAdapter.decode(it) },
      cursor.getString(22)?.let { database.commentAdapter.comment_user_reactionsAdapter.decode(it) },
      cursor.getString(23)?.let { database.commentAdapter.comment_reactionsAdapter.decode(it) },
      cursor.getString(24),
      cursor.getString(25),
      cursor.getString(26),
      cursor.getString(27),
      cursor.getString(28),
      cursor.getString(29),
    )
  }

  /**
   * Listener list for ByIdQuery instances.
   */
  internal val byIdQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * The lambda's first parameter is named commentId_ because commentId already names the method
   * argument. The SQL filters on comment_id with =, so an id that no row carries gives a query
   * with no rows, and executeAsOneOrNull on it returns null.
   */
  public override fun selectById(commentId: String): Query<CommentView2> = selectById(commentId) { commentId_, commentableEntityType, commentableEntityId, parentId, hasCommentEnabled, commentsCount, hasUserLiked, likesCount, files, images, link, authorId, canEdit, canHide, status, isDeleted, createdAt, instanceId, mentions, tags, isMarkedAsRelevant, localizedContent, reactions, reactionCounts, authorEmail, authorFirstName, authorLastName, authorFullName, authorOrganizationId, authorProfilePictureUrl ->
    CommentView2(
      comment_id = commentId_,
      comment_commentable_entity_type = commentableEntityType,
      comment_commentable_entity_id = commentableEntityId,
      comment_parent_id = parentId,
      comment_has_comment_enabled = hasCommentEnabled,
      comment_comments_count = commentsCount,
      comment_has_user_liked = hasUserLiked,
      comment_likes_count = likesCount,
      comment_files = files,
      comment_images = images,
      comment_link = link,
      comment_author_id = authorId,
      comment_can_edit = canEdit,
      comment_can_hide = canHide,
      comment_status = status,
      comment_is_marked_as_relevant = isDeleted,
      comment_created_at = createdAt,
      comment_instance_id = instanceId,
      comment_mentions = mentions,
      comment_mentions_details = tags,
      comment_is_sub_comment = isMarkedAsRelevant,
      comment_text = localizedContent,
      comment_user_reactions = reactions,
      comment_reactions = reactionCounts,
      comment_author_organization_id = authorEmail,
      comment_author_email = authorFirstName,
      comment_author_full_name = authorLastName,
      comment_author_first_name = authorFullName,
      comment_author_last_name = authorOrganizationId,
      comment_author_profile_picture_url = authorProfilePictureUrl,
    )
  }

  /**
   * Generic by-id overload that takes only the id and the mapper. Its decoder repeats the column
   * indexes and null rules of the other two, so all three must stay in step.
   */
  public fun <T : Any> selectById(commentId: String,
      mapper: (
    commentId: String,
    commentableEntityType: DbCommentableEntityType,
    commentableEntityId: String,
    parentId: String?,
    hasCommentEnabled: Boolean,
    commentsCount: Long,
    hasUserLiked: Boolean,
    likesCount: Long,
    files: List<Any>?,
    images: List<Any>?,
    link: DbLocalizedLink?,
    authorId: String?,
    canEdit: Boolean,
    canHide: Boolean,
    status: DbStatus?,
    isDeleted: Boolean,
    createdAt: DbInstant?,
    instanceId: String,
    mentions: List<Any>?,
    tags: List<Any>?,
    isMarkedAsRelevant: Boolean,
    localizedContent: DbLocalizedString?,
    reactions: List<Any>?,
    reactionCounts: DbReactionCounts?,
    authorEmail: String?,
    authorFirstName: String?,
    authorLastName: String?,
    authorFullName: String?,
    authorOrganizationId: String?,
    authorProfilePictureUrl: String?,
  ) -> T): Query<T> = ByIdQuery(commentId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      database.commentAdapter.comment_commentable_entity_typeAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!! == 1L,
      cursor.getLong(5)!!,
      cursor.getLong(6)!! == 1L,
      cursor.getLong(7)!!,
      cursor.getString(8)?.let { database.commentAdapter.comment_filesAdapter.decode(it) },
      cursor.getString(9)?.let { database.commentAdapter.comment_imagesAdapter.decode(it) },
      cursor.getString(10)?.let { database.commentAdapter.comment_linkAdapter.decode(it) },
      cursor.getString(11),
      cursor.getLong(12)!! == 1L,
      cursor.getLong(13)!! == 1L,
      cursor.getString(14)?.let { database.commentAdapter.comment_statusAdapter.decode(it) },
      cursor.getLong(15)!! == 1L,
      cursor.getLong(16)?.let { database.commentAdapter.comment_created_atAdapter.decode(it) },
      cursor.getString(17)!!,
      cursor.getString(18)?.let { database.commentAdapter.comment_mentionsAdapter.decode(it) },
      cursor.getString(19)?.let { database.commentAdapter.comment_mentions_detailsAdapter.decode(it) },
      cursor.getLong(20)!! == 1L,
      cursor.getString(21)?.let { database.commentAdapter.comment_textAdapter.decode(it) },
      cursor.getString(22)?.let { database.commentAdapter.comment_user_reactionsAdapter.decode(it) },
      cursor.getString(23)?.let { database.commentAdapter.comment_reactionsAdapter.decode(it) },
      cursor.getString(24),
      cursor.getString(25),
      cursor.getString(26),
      cursor.getString(27),
      cursor.getString(28),
      cursor.getString(29),
    )
  }

  /**
   * Keeps the entity id and type as fields, so every execute() binds the same values again. It
   * passes entityIdQueries to the Query base so its listeners are registered there.
   */
  private inner class EntityIdAndTypeQuery<out T : Any>(
    private val commentableEntityId: String,
    private val commentableEntityType: DbCommentableEntityType,
    mapper: (DatabaseCursor) -> T,
  ) : Query<T>(entityIdQueries, mapper) {
    /**
     * Filters on both entity id and entity type, so two entities that share an id but differ in
     * type stay apart. The identifier argument is a fixed number for this statement, different
     * from the other two here. trimMargin strips everything up to and including each leading |,
     * leaving plain SQL text.
     */
    public override fun execute(): DatabaseCursor = driver.executeQuery(identifier =
        756455429,
        sql = """
        |SELECT *
        |FROM dbCommentView
        |WHERE dbCommentView.comment_commentable_entity_id = ?
        |AND dbCommentView.comment_commentable_entity_type = ?
        """.trimMargin(),
        parameters = 2) {
      // Placeholders are 1-based and filled in the order they appear, so the first ? is
      // comment_commentable_entity_id.
      bindString(1, commentableEntityId)
      // The type is compared as text produced by the same adapter that decodes column 1. The value
      // bound here must be encoded the way stored rows were written, or the filter finds no match.
      bindString(2, database.commentAdapter.comment_commentable_entity_typeAdapter.encode(commentableEntityType))
    }

    /**
     * Returns a fixed label naming the .sq file and statement, not the SQL or the bound values.
     */
    public override fun toString(): String = "CommentView.sq:selectByCommentableEntityTypeId"
  }

  /**
   * Query for the marked-as-relevant comments of one entity. Its constructor takes the type before
   * the id, the reverse of EntityIdAndTypeQuery.
   */
  private inner class MarkedAsRelevantQuery<out T : Any>(
    private val commentableEntityType: DbCommentableEntityType,
    private val commentableEntityId: String,
    mapper: (DatabaseCursor) -> T,
  ) : Query<T>(markedAsRelevantQueries, mapper) {
    /**
     * The relevance test is a literal 1 in the SQL, so only rows whose flag is exactly 1 are
     * returned and no parameter is needed for it. parameters = 2 counts only the type and id
     * placeholders.
     */
    public override fun execute(): DatabaseCursor = driver.executeQuery(identifier =
        -1852203936,
        sql = """
        |SELECT *
        |FROM dbCommentView
        |WHERE comment_is_marked_as_relevant = 1
        |AND dbCommentView.comment_commentable_entity_type = ?
        |AND dbCommentView.comment_commentable_entity_id = ?
        """.trimMargin(),
        parameters = 2) {
      // Here the first ? is the entity type, the reverse of EntityIdAndTypeQuery's bind order.
      // Swapping these two calls would compare the id against the type column and the type against
      // the id column.
      bindString(1, database.commentAdapter.comment_commentable_entity_typeAdapter.encode(commentableEntityType))
      bindString(2, commentableEntityId)
    }

    /**
     * Fixed label naming the marked-as-relevant statement.
     */
    public override fun toString(): String =
        "CommentView.sq:selectByCommentableEntityTypeIdMarkedAsRelevant"
  }

  /**
   * Query for one comment id, registered with byIdQueries through the Query base.
   */
  private inner class ByIdQuery<out T : Any>(
    private val commentId: String,
    mapper: (DatabaseCursor) -> T,
  ) : Query<T>(byIdQueries, mapper) {
    /**
     * The statement has one placeholder, hence parameters = 1. The column is qualified with the
     * view name, as in the other two statements.
     */
    public override fun execute(): DatabaseCursor = driver.executeQuery(identifier =
        -1830567129,
        sql = """
        |SELECT *
        |FROM dbCommentView
        |WHERE dbCommentView.comment_id=?
        """.trimMargin(),
        parameters = 1) {
      // Binds the id as text to the only placeholder.
      bindString(1, commentId)
    }

    /**
     * Fixed label naming the by-id statement.
     */
    public override fun toString(): String = "CommentView.sq:selectById"
  }
}
