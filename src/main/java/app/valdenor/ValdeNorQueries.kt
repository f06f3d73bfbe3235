/*
 * Keeps an ordered list of content blocks in the dbValdeNor table and reads them back with each
 * block's content attached. Writes go through insert and deleteAll. Each binds values encoded by
 * the column adapters and then notifies listeners of dbValdeNor. countBlocks and the selectBlocks
 * family return SQLDelight Query objects, which re-run when any of their listed tables is
 * notified. selectBlocks left-joins every block to eight content views by type and item id. It
 * decodes all 211 columns with the adapters handed to the constructor and passes them to a
 * caller-supplied mapper in position order.
 */
package app.valdenor

import app.article.DbArticle
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.community.database.DbBlocksUser
import app.community.database.DbUser
import app.db.page.DbPage
import app.db.post.DbPost
import app.db.video.DbVideo
import app.event.DbEvent
import app.learning4.DbLearning
import app.space.DbSpace
import app.garrivio.DbDisplayType
import app.garrivio.DbSpaceMembership
import app.garrivio.DbSpaceSubscriptions
import app.garrivio.DbPostType as PostType
import app.storage.model.DbOptionalLocalizedString
import vote2.DbPostVote as StoredValue
import data.playlist.DbVideoPlaylist
import app.time.Timestamp
import storage.common.ArticlePreview
import storage.common.AttendancyType
import storage.common.DbBlockType
import storage.common.DbEventPreview
import storage.common.DbMedia
import storage.common.DbShare
import storage.common.DbTag
import storage.common.DbLearningType
import storage.common.DbParent
import storage.common.DbPostStatus2
import storage.common.DbPublication
import storage.common.DbRenderingType as DbRenderingType2
import storage.common.ExternalUrl
import storage.common.PageSite
import storage.common.Reactions
import storage.common.RegistrationStatus
import storage.common.RelationType
import storage.common.SerializedDbImage
import storage.common.SpaceVisibility
import storage.common.VideoPlayPreview

/**
 * Each adapter turns one custom column type to and from its stored string. dbValdeNorAdapter is
 * the only one used when writing, for block_type and publication. The others only decode the
 * columns that the joined views return. One mapped row is therefore built from several adapter
 * sets, and dbUserAdapter is applied again inside the columns of several views. The driver goes to
 * TransacterImpl. Its transaction functions can wrap a deleteAll followed by several inserts, so
 * that dbValdeNor listeners are notified once, when the transaction ends, instead of after each
 * call.
 */
public class ValdeNorQueries(
  driver: SqlDriver,
  private val dbValdeNorAdapter: DbValdeNor.ColumnAdapters,
  private val dbPostAdapter: DbPost.Adapters,
  private val dbUserAdapter: DbUser.DbUserAdapter,
  private val dbBlocksUserAdapter: DbBlocksUser.DbBlocksUserAdapter,
  private val dbArticleAdapter: DbArticle.DbArticleColumnAdapters,
  private val dbEventAdapter: DbEvent.DbEventAdapters,
  private val dbVideoAdapter: DbVideo.DbVideoAdapter,
  private val dbVideoPlaylistAdapter: DbVideoPlaylist.ColumnAdapters,
  private val dbPageAdapter: DbPage.DbPageAdapters,
  private val dbSpaceAdapter: DbSpace.DbSpaceAdapters,
  private val dbLearningAdapter: DbLearning.DbLearningAdapters,
) : TransacterImpl(driver) {
  /**
   * COUNT(*) always yields exactly one row, so the value is never null. It is 0 for an empty
   * table. The query re-runs when dbValdeNor changes, since only that table is listed.
   */
  public fun countBlocks(): Query<Long> = Query(
    2000101733,
    arrayOf("dbValdeNor"),
    driver,
    "ValdeNor.sq",
    "count",
    """
    |SELECT COUNT(*)
    |FROM dbValdeNor
    """.trimMargin(),
  ) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Clears the whole block list. The statement has no WHERE clause and no bound arguments, which
   * is why the argument count is 0 and no binder is passed. Afterwards countBlocks yields 0 and
   * selectBlocks yields an empty result. The statement names only dbValdeNor, so it removes the
   * block entries and not the rows of the tables behind the joined views.
   */
  public fun deleteAll() {
    // The same number, 1954663756, is handed to notifyQueries below, which ties the notification
    // to this statement. The driver can key its prepared-statement cache on this identifier, so a
    // different SQL statement must not reuse it.
    driver.execute(1954663756, "DELETE FROM dbValdeNor", 0)
    // Listeners of dbValdeNor are told to re-query even when the table was already empty,
    // since nothing here checks the affected row count.
    notifyQueries(1954663756) { emit ->
      emit("dbValdeNor")
    }
  }

  /**
   * Adds one block, or replaces the row it conflicts with. The custom-typed fields are encoded
   * through dbValdeNorAdapter before binding. The four placeholders are bound by zero-based index
   * in the order of the column list, so the binder lines below must move with that list if a
   * column is added or reordered. Storing a list of blocks with one call per block notifies
   * dbValdeNor listeners after every call, unless the calls share a transaction.
   */
  public fun insert(dbValdeNor: DbValdeNor) {
    // INSERT OR REPLACE removes any existing row that conflicts on a unique key of dbValdeNor
    // before writing this one. Re-inserting the same block therefore overwrites it instead of
    // failing or duplicating it.
    driver.execute(-333143338, "INSERT OR REPLACE INTO dbValdeNor (block_type, block_item_id, position, publication) VALUES (?, ?, ?, ?)", 4) {
      // A null block_type is stored as SQL NULL without calling the adapter. Such a block joins
      // nothing in selectBlocks, because NULL never compares equal in the ON clauses, so every
      // view column of its row comes back null. A non-null type only joins when the text encoded
      // here equals the text held in a view's type column, so block_typeAdapter and the views'
      // type adapters must write the same strings for the same value.
      this.bindString(0, dbValdeNor.block_type?.let { dbValdeNorAdapter.block_typeAdapter.encode(it) })
      // block_item_id is required, and selectBlocks reads it back with a non-null assertion at
      // index 1. It is matched together with block_type against each view's id column. The same
      // item id stored under two different types therefore joins different views, and it is the
      // pair of type and id that selects the content row.
      this.bindString(1, dbValdeNor.block_item_id)
      // position is the only sort key of selectBlocks, which orders ascending. For example, blocks
      // stored with positions 2, 0 and 1 come back in the order 0, 1, 2. Positions need not be
      // consecutive or start at zero. Two blocks with an equal position come back in an order the
      // query does not fix.
      this.bindLong(2, dbValdeNor.position)
      // publication is not nullable, so it is always encoded. selectBlocks reads it back with a
      // non-null assertion at index 3 and decodes it with this same adapter. The adapter's decode
      // must therefore accept every string its encode produces, or reading the block list throws.
      this.bindString(3, dbValdeNorAdapter.publicationAdapter.encode(dbValdeNor.publication))
    }
    // Observers of dbValdeNor are notified only after the write has run. Listeners re-querying
    // then see the new row.
    notifyQueries(-333143338) { emit ->
      emit("dbValdeNor")
    }
  }

  /**
   * Uses the SelectAllBlock constructor as the mapper. That class's parameter list must match the
   * 211 mapper parameters of selectBlocks in order and type, or this line stops compiling. The
   * returned Query shares the identifier, label and table list of selectBlocks. It re-runs when
   * any of the thirteen listed tables is notified, including dbImage and dbBlocksImage, even
   * though the SQL text names only dbValdeNor and the views. Callers that need a different shape
   * can call selectBlocks directly with their own mapper and still get the same rows in the same
   * order.
   */
  public fun selectAllBlock(): Query<SelectAllBlock> = selectBlocks(::SelectAllBlock)

  /**
   * Every joined view is read with SELECT *, so the mapper's parameters and the cursor indices
   * below follow the column order of dbValdeNor and then each view in join order. Adding,
   * removing or reordering a column in any view shifts every later index and breaks decoding. The
   * mapper signature and the getter calls must change together.
   */
  public fun <T : Any> selectBlocks(mapper: (
    DbBlockType?,
    String,
    Long,
    DbPublication,
    String?,
    DbBlockType?,
    String?,
    ArticlePreview?,
    VideoPlayPreview?,
    DbEventPreview?,
    Boolean?,
    Boolean?,
    Boolean?,
    Boolean?,
    DbParent?,
    Boolean?,
    Boolean?,
    Reactions?,
    List<DbShare>?,
    PageSite?,
    List<DbTag>?,
    List<DbMedia>?,
    List<DbMedia>?,
    List<ExternalUrl>?,
    String?,
    Long?,
    Long?,
    Long?,
    StoredValue?,
    Boolean?,
    Boolean?,
    Boolean?,
    Long?,
    Timestamp?,
    Timestamp?,
    String?,
    DbPostStatus2?,
    PostType?,
    String?,
    Long?,
    Long?,
    Long?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    List<*>?,
    RelationType?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    List<*>?,
    String?,
    Long?,
    Long?,
    String?,
    DbBlockType?,
    String?,
    String?,
    SerializedDbImage?,
    Timestamp?,
    PageSite?,
    Reactions?,
    DbParent?,
    Long?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    List<*>?,
    String?,
    Long?,
    Long?,
    String?,
    DbBlockType?,
    Timestamp?,
    Timestamp?,
    SerializedDbImage?,
    String?,
    String?,
    RegistrationStatus?,
    ExternalUrl?,
    Long?,
    Reactions?,
    Long?,
    DbParent?,
    PageSite?,
    Long?,
    Long?,
    Boolean?,
    AttendancyType?,
    Long?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    List<*>?,
    RelationType?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    List<*>?,
    String?,
    Long?,
    Long?,
    String?,
    DbBlockType?,
    String?,
    String?,
    SerializedDbImage?,
    Timestamp?,
    Long?,
    Long?,
    String?,
    PageSite?,
    DbParent?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    List<*>?,
    String?,
    Long?,
    Long?,
    String?,
    DbBlockType?,
    String?,
    String?,
    SerializedDbImage?,
    Long?,
    String?,
    PageSite?,
    DbParent?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    List<*>?,
    String?,
    Long?,
    Long?,
    String?,
    DbBlockType?,
    String?,
    String?,
    SerializedDbImage?,
    List<Any>?,
    Timestamp?,
    PageSite?,
    Reactions?,
    DbParent?,
    String?,
    Boolean?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    List<*>?,
    String?,
    Long?,
    Long?,
    String?,
    DbOptionalLocalizedString?,
    DbBlockType?,
    PageSite?,
    DbOptionalLocalizedString?,
    DbOptionalLocalizedString?,
    String?,
    DbDisplayType?,
    List<String>?,
    DbSpaceMembership?,
    Boolean?,
    Boolean?,
    Boolean?,
    DbSpaceSubscriptions?,
    SpaceVisibility?,
    DbRenderingType2?,
    String?,
    Long?,
    Long?,
    DbBlockType?,
    String?,
    DbOptionalLocalizedString?,
    DbOptionalLocalizedString?,
    SerializedDbImage?,
    DbLearningType?,
    DbOptionalLocalizedString?,
    Long?,
    Boolean?,
    Timestamp?,
    String?,
    Long?,
    Long?,
  ) -> T): Query<T> = Query(
    1044137202,
    arrayOf("dbValdeNor", "dbPost", "dbUser", "dbBlocksUser",
        "dbImage", "dbBlocksImage", "dbArticle", "dbEvent", "dbVideo", "dbVideoPlaylist", "dbPage",
        "dbSpace", "dbLearning"),
    driver,
    "ValdeNor.sq",
    "selectAllBlock",
    """
    |SELECT *
    |FROM dbValdeNor
    |LEFT JOIN dbPostView
    |ON dbValdeNor.block_type = dbPostView.post_type
    |AND dbValdeNor.block_item_id = dbPostView.post_id
    |
    |LEFT JOIN dbArticleView
    |ON dbValdeNor.block_type = dbArticleView.article_type
    |AND dbValdeNor.block_item_id = dbArticleView.article_id
    |
    |LEFT JOIN dbEventView
    |ON dbValdeNor.block_type = dbEventView.event_type
    |AND dbValdeNor.block_item_id = dbEventView.event_id
    |
    |LEFT JOIN dbVideoView
    |ON dbValdeNor.block_type = dbVideoView.video_type
    |AND dbValdeNor.block_item_id = dbVideoView.video_id
    |
    |LEFT JOIN dbVideoPlaylistView
    |ON dbValdeNor.block_type = dbVideoPlaylistView.video_playlist_type
    |AND dbValdeNor.block_item_id = dbVideoPlaylistView.video_playlist_id
    |
    |LEFT JOIN dbPageView
    |ON dbValdeNor.block_type = dbPageView.page_type
    |AND dbValdeNor.block_item_id = dbPageView.page_id
    |
    |LEFT JOIN dbSpaceBlockView
    |ON dbValdeNor.block_type = dbSpaceBlockView.space_type
    |AND dbValdeNor.block_item_id = dbSpaceBlockView.space_id
    |
    |LEFT JOIN dbLearningView
    |ON dbValdeNor.block_type = dbLearningView.learning_type
    |AND dbValdeNor.block_item_id = dbLearningView.learning_id
    |
    |ORDER BY position ASC
    """.trimMargin(),
  ) { cursor ->
    mapper(
      cursor.getString(0)?.let { dbValdeNorAdapter.block_typeAdapter.decode(it) },
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      dbValdeNorAdapter.publicationAdapter.decode(cursor.getString(3)!!),
      cursor.getString(4),
      cursor.getString(5)?.let { dbPostAdapter.post_typeAdapter.decode(it) },
      cursor.getString(6),
      cursor.getString(7)?.let { dbPostAdapter.post_article_previewAdapter.decode(it) },
      cursor.getString(8)?.let { dbPostAdapter.post_play_video_previewAdapter.decode(it) },
      cursor.getString(9)?.let { dbPostAdapter.post_event_previewAdapter.decode(it) },
      cursor.getBoolean(10),
      cursor.getBoolean(11),
      cursor.getBoolean(12),
      cursor.getBoolean(13),
      cursor.getString(14)?.let { dbPostAdapter.post_parentAdapter.decode(it) },
      cursor.getBoolean(15),
      cursor.getBoolean(16),
      cursor.getString(17)?.let { dbPostAdapter.post_reactionsAdapter.decode(it) },
      cursor.getString(18)?.let { dbPostAdapter.post_sharesAdapter.decode(it) },
      cursor.getString(19)?.let { dbPostAdapter.post_siteAdapter.decode(it) },
      cursor.getString(20)?.let { dbPostAdapter.post_tagsAdapter.decode(it) },
      cursor.getString(21)?.let { dbPostAdapter.post_filesAdapter.decode(it) },
      cursor.getString(22)?.let { dbPostAdapter.post_imagesAdapter.decode(it) },
      cursor.getString(23)?.let { dbPostAdapter.post_linksAdapter.decode(it) },
      cursor.getString(24),
      cursor.getLong(25),
      cursor.getLong(26),
      cursor.getLong(27),
      cursor.getString(28)?.let { dbPostAdapter.post_userVoteAdapter.decode(it) },
      cursor.getBoolean(29),
      cursor.getBoolean(30),
      cursor.getBoolean(31),
      cursor.getLong(32),
      cursor.getString(33)?.let { dbPostAdapter.post_startDateAdapter.decode(it) },
      cursor.getString(34)?.let { dbPostAdapter.post_endDateAdapter.decode(it) },
      cursor.getString(35),
      cursor.getString(36)?.let { dbPostAdapter.post_postStatusAdapter.decode(it) },
      cursor.getString(37)?.let { dbPostAdapter.post_posttypeAdapter.decode(it) },
      cursor.getString(38),
      cursor.getLong(39),
      cursor.getLong(40),
      cursor.getLong(41),
      cursor.getString(42),
      cursor.getString(43),
      cursor.getString(44),
      cursor.getString(45),
      cursor.getString(46),
      cursor.getString(47),
      cursor.getString(48)?.let { dbUserAdapter.user_profile_primary_fieldAdapter.decode(it) },
      cursor.getString(49)?.let { dbBlocksUserAdapter.data_typeAdapter.decode(it) },
      cursor.getString(50),
      cursor.getString(51),
      cursor.getString(52),
      cursor.getString(53),
      cursor.getString(54),
      cursor.getString(55),
      cursor.getString(56)?.let { dbUserAdapter.user_profile_primary_fieldAdapter.decode(it) },
      cursor.getString(57),
      cursor.getLong(58),
      cursor.getLong(59),
      cursor.getString(60),
      cursor.getString(61)?.let { dbArticleAdapter.article_typeAdapter.decode(it) },
      cursor.getString(62),
      cursor.getString(63),
      cursor.getString(64)?.let { dbArticleAdapter.article_imageAdapter.decode(it) },
      cursor.getString(65)?.let { dbArticleAdapter.article_published_atAdapter.decode(it) },
      cursor.getString(66)?.let { dbArticleAdapter.article_siteAdapter.decode(it) },
      cursor.getString(67)?.let { dbArticleAdapter.article_reactionsAdapter.decode(it) },
      cursor.getString(68)?.let { dbArticleAdapter.article_parentAdapter.decode(it) },
      cursor.getLong(69),
      cursor.getString(70),
      cursor.getString(71),
      cursor.getString(72),
      cursor.getString(73),
      cursor.getString(74),
      cursor.getString(75),
      cursor.getString(76)?.let { dbUserAdapter.user_profile_primary_fieldAdapter.decode(it) },
      cursor.getString(77),
      cursor.getLong(78),
      cursor.getLong(79),
      cursor.getString(80),
      cursor.getString(81)?.let { dbEventAdapter.event_typeAdapter.decode(it) },
      cursor.getString(82)?.let { dbEventAdapter.event_start_atAdapter.decode(it) },
      cursor.getString(83)?.let { dbEventAdapter.event_end_atAdapter.decode(it) },
      cursor.getString(84)?.let { dbEventAdapter.event_featured_imageAdapter.decode(it) },
      cursor.getString(85),
      cursor.getString(86),
      cursor.getString(87)?.let { dbEventAdapter.event_registration_statusAdapter.decode(it) },
      cursor.getString(88)?.let { dbEventAdapter.event_external_urlAdapter.decode(it) },
      cursor.getLong(89),
      cursor.getString(90)?.let { dbEventAdapter.event_reactionAdapter.decode(it) },
      cursor.getLong(91),
      cursor.getString(92)?.let { dbEventAdapter.event_parentAdapter.decode(it) },
      cursor.getString(93)?.let { dbEventAdapter.event_siteAdapter.decode(it) },
      cursor.getLong(94),
      cursor.getLong(95),
      cursor.getBoolean(96),
      cursor.getString(97)?.let { dbEventAdapter.event_attendancy_typeAdapter.decode(it) },
      cursor.getLong(98),
      cursor.getString(99),
      cursor.getString(100),
      cursor.getString(101),
      cursor.getString(102),
      cursor.getString(103),
      cursor.getString(104),
      cursor.getString(105)?.let { dbUserAdapter.user_profile_primary_fieldAdapter.decode(it) },
      cursor.getString(106)?.let { dbBlocksUserAdapter.data_typeAdapter.decode(it) },
      cursor.getString(107),
      cursor.getString(108),
      cursor.getString(109),
      cursor.getString(110),
      cursor.getString(111),
      cursor.getString(112),
      cursor.getString(113)?.let { dbUserAdapter.user_profile_primary_fieldAdapter.decode(it) },
      cursor.getString(114),
      cursor.getLong(115),
      cursor.getLong(116),
      cursor.getString(117),
      cursor.getString(118)?.let { dbVideoAdapter.video_typeAdapter.decode(it) },
      cursor.getString(119),
      cursor.getString(120),
      cursor.getString(121)?.let { dbVideoAdapter.video_thumbnailAdapter.decode(it) },
      cursor.getString(122)?.let { dbVideoAdapter.video_created_atAdapter.decode(it) },
      cursor.getLong(123),
      cursor.getLong(124),
      cursor.getString(125),
      cursor.getString(126)?.let { dbVideoAdapter.video_siteAdapter.decode(it) },
      cursor.getString(127)?.let { dbVideoAdapter.video_parentAdapter.decode(it) },
      cursor.getString(128),
      cursor.getString(129),
      cursor.getString(130),
      cursor.getString(131),
      cursor.getString(132),
      cursor.getString(133),
      cursor.getString(134)?.let { dbUserAdapter.user_profile_primary_fieldAdapter.decode(it) },
      cursor.getString(135),
      cursor.getLong(136),
      cursor.getLong(137),
      cursor.getString(138),
      cursor.getString(139)?.let { dbVideoPlaylistAdapter.video_playlist_typeAdapter.decode(it) },
      cursor.getString(140),
      cursor.getString(141),
      cursor.getString(142)?.let { dbVideoPlaylistAdapter.video_playlist_thumbnailAdapter.decode(it) },
      cursor.getLong(143),
      cursor.getString(144),
      cursor.getString(145)?.let { dbVideoPlaylistAdapter.video_playlist_siteAdapter.decode(it) },
      cursor.getString(146)?.let { dbVideoPlaylistAdapter.video_playlist_parentAdapter.decode(it) },
      cursor.getString(147),
      cursor.getString(148),
      cursor.getString(149),
      cursor.getString(150),
      cursor.getString(151),
      cursor.getString(152),
      cursor.getString(153)?.let { dbUserAdapter.user_profile_primary_fieldAdapter.decode(it) },
      cursor.getString(154),
      cursor.getLong(155),
      cursor.getLong(156),
      cursor.getString(157),
      cursor.getString(158)?.let { dbPageAdapter.page_typeAdapter.decode(it) },
      cursor.getString(159),
      cursor.getString(160),
      cursor.getString(161)?.let { dbPageAdapter.page_imageAdapter.decode(it) },
      cursor.getString(162)?.let { dbPageAdapter.page_metadataAdapter.decode(it) },
      cursor.getString(163)?.let { dbPageAdapter.page_published_atAdapter.decode(it) },
      cursor.getString(164)?.let { dbPageAdapter.page_siteAdapter.decode(it) },
      cursor.getString(165)?.let { dbPageAdapter.page_reactionsAdapter.decode(it) },
      cursor.getString(166)?.let { dbPageAdapter.page_parentAdapter.decode(it) },
      cursor.getString(167),
      cursor.getBoolean(168),
      cursor.getString(169),
      cursor.getString(170),
      cursor.getString(171),
      cursor.getString(172),
      cursor.getString(173),
      cursor.getString(174),
      cursor.getString(175)?.let { dbUserAdapter.user_profile_primary_fieldAdapter.decode(it) },
      cursor.getString(176),
      cursor.getLong(177),
      cursor.getLong(178),
      cursor.getString(179),
      cursor.getString(180)?.let { dbSpaceAdapter.space_slugAdapter.decode(it) },
      cursor.getString(181)?.let { dbSpaceAdapter.space_typeAdapter.decode(it) },
      cursor.getString(182)?.let { dbSpaceAdapter.space_siteAdapter.decode(it) },
      cursor.getString(183)?.let { dbSpaceAdapter.space_titleAdapter.decode(it) },
      cursor.getString(184)?.let { dbSpaceAdapter.space_descriptionAdapter.decode(it) },
      cursor.getString(185),
      cursor.getString(186)?.let { dbSpaceAdapter.space_thumbnail_display_typeAdapter.decode(it) },
      cursor.getString(187)?.let { dbSpaceAdapter.space_membersAdapter.decode(it) },
      cursor.getString(188)?.let { dbSpaceAdapter.space_my_membershipAdapter.decode(it) },
      cursor.getBoolean(189),
      cursor.getBoolean(190),
      cursor.getBoolean(191),
      cursor.getString(192)?.let { dbSpaceAdapter.space_my_subscriptionsAdapter.decode(it) },
      cursor.getString(193)?.let { dbSpaceAdapter.space_visibilityAdapter.decode(it) },
      cursor.getString(194)?.let { dbSpaceAdapter.space_rendering_typeAdapter.decode(it) },
      cursor.getString(195),
      cursor.getLong(196),
      cursor.getLong(197),
      cursor.getString(198)?.let { dbLearningAdapter.learning_typeAdapter.decode(it) },
      cursor.getString(199),
      cursor.getString(200)?.let { dbLearningAdapter.learning_titleAdapter.decode(it) },
      cursor.getString(201)?.let { dbLearningAdapter.learning_main_category_titleAdapter.decode(it) },
      cursor.getString(202)?.let { dbLearningAdapter.learning_imageAdapter.decode(it) },
      cursor.getString(203)?.let { dbLearningAdapter.learning_object_typeAdapter.decode(it) },
      cursor.getString(204)?.let { dbLearningAdapter.learning_urlAdapter.decode(it) },
      cursor.getLong(205),
      cursor.getBoolean(206),
      cursor.getString(207)?.let { dbLearningAdapter.learning_due_dateAdapter.decode(it) },
      cursor.getString(208),
      cursor.getLong(209),
      cursor.getLong(210),
    )
  }
}
