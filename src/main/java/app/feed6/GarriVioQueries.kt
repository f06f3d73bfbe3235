/*
 * Stores feed blocks in the dbGarriVio table and reads them back, each row tying a space id and a
 * feed type to a block type, an item id, a position and a publication. The three writes each run
 * one SQL statement through the driver and then notify listeners on "dbGarriVio". The two reads
 * return Query objects that hold their space id and feed type, bind them again on every execution,
 * and register listeners by table name, so a notified write lets callers re-run them. The block
 * read joins six content views and decodes each result row into 181 positional values in
 * mapGarriVioRow. It hands these to a FunctionN mapper, by default GarriVioRowMapper, which casts
 * them and builds a SelectAllBlockBySpaceIdAndFeedType. Feed types pass through the same adapter
 * on every insert, filter and decode, so stored values and query parameters compare as equal
 * strings.
 */
package app.feed6

import app.article.DbArticle
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import app.community.database.DbBlocksUser
import app.community.database.DbUser
import vote2.DbPostVote as StoredValue
import storage.common.ArticlePreview
import storage.common.AttendancyType
import storage.common.DbBlockType
import storage.common.DbEventPreview
import storage.common.DbParent
import storage.common.DbPostStatus2
import storage.common.DbPublication
import storage.common.ExternalUrl
import storage.common.PageSite
import storage.common.Reactions
import storage.common.RegistrationStatus
import storage.common.RelationType
import storage.common.SerializedDbImage
import storage.common.VideoPlayPreview
import app.db.page.DbPage
import app.db.post.DbPost
import app.db.video.DbVideo
import app.event.DbEvent
import app.garrivio.DbFeedType as FeedType
import app.garrivio.DbPostType as PostType
import app.time.Timestamp
import data.playlist.DbVideoPlaylist
import kotlin.jvm.functions.FunctionN

/**
 * Extends TransacterImpl, so callers can group several of these writes in one transaction, and
 * takes one adapter set for each table whose columns it converts. dbGarriVioAdapter is the only
 * set used in both directions: for binding in insert, delete and both queries, and for decoding
 * indices 0, 1 and 5 in mapGarriVioRow. The other eight sets only decode joined columns, so
 * changing what one of them decodes changes the value type that every mapper receives at that
 * index.
 */
class GarriVioQueries(
    driver: SqlDriver,
    private val dbGarriVioAdapter: DbGarriVio.Adapters,
    private val dbPostAdapter: DbPost.Adapters,
    private val dbUserAdapter: DbUser.DbUserAdapter,
    private val dbBlocksUserAdapter: DbBlocksUser.DbBlocksUserAdapter,
    private val dbArticleAdapter: DbArticle.DbArticleColumnAdapters,
    private val dbEventAdapter: DbEvent.DbEventAdapters,
    private val dbVideoAdapter: DbVideo.DbVideoAdapter,
    private val dbVideoPlaylistAdapter: DbVideoPlaylist.ColumnAdapters,
    private val dbPageAdapter: DbPage.DbPageAdapters,
) : TransacterImpl(driver) {

    /**
     * INSERT OR REPLACE replaces any existing row that conflicts on a unique key of dbGarriVio.
     * Re-inserting the same block updates it in place instead of failing.
     */
    fun insert(dbGarriVio: DbGarriVio) {

        // The statement has six placeholders and declares six parameters. bindInsertArgs fills
        // indices 0 to 5 in the column order written here, so reordering this column list without
        // reordering the binds would store values in the wrong columns.
        driver.execute(-2111135252, """INSERT OR REPLACE INTO dbGarriVio (block_type, feed_type, block_item_id, space_id, position, publication) VALUES (?, ?, ?, ?, ?, ?)""", 6) {
            // The binder lambda runs with the prepared statement as its receiver, which is why
            // `this` is passed on as the statement to bind.
            bindInsertArgs(dbGarriVio, this)
        }.also {
            // Runs only after execute has returned, so a statement that throws notifies nobody.
            // CountBySpaceIdQuery and SelectBlocksQuery both listen on "dbGarriVio". Notification
            // is keyed only by table name, so listeners of both queries are signalled whatever
            // space the written row belongs to.
            notifyQueries(-2111135252) { emit -> emit("dbGarriVio") }
        }
    }

    /**
     * Only rows of the given space and feed type are removed; other feed types of the same space
     * are kept. Listeners on dbGarriVio are notified afterwards, including SelectBlocksQuery and
     * CountBySpaceIdQuery.
     */
    fun deleteBySpaceIdAndFeedType(spaceId: String, feedType: FeedType) {
        // trimMargin strips the leading whitespace and the "|" from each line before the SQL is
        // sent. The declared count of 2 matches the two placeholders that bindDeleteArgs fills.
        driver.execute(
            -2066365825, """DELETE FROM dbGarriVio
            |WHERE dbGarriVio.space_id = ? AND dbGarriVio.feed_type = ?""".trimMargin(), 2
        ) {
            // Index 0 is space_id and index 1 is the encoded feed type, in the order of the WHERE
            // clause. For example, deleting (s1, F) when s1 has rows under feed types F and G
            // leaves the G rows and every row of other spaces.
            bindDeleteArgs(spaceId, feedType, this)
        }.also { notifyQueries(-2066365825) { emit -> emit("dbGarriVio") } }
    }

    /**
     * Clears the table for every space and feed type at once. Afterwards countBySpaceId yields 0
     * and selectBlocksBySpaceIdAndFeedType yields no rows for any space and feed type pair.
     */
    fun deleteAll() {
        // With no placeholders the parameter count is 0 and no binder is passed. The notification
        // still goes out even when the table was already empty.
        driver.execute(1758761846, """DELETE FROM dbGarriVio""", 0)
            .also { notifyQueries(1758761846) { emit -> emit("dbGarriVio") } }
    }

    /**
     * Counts the blocks of one space and feed type by reading only dbGarriVio, unlike the block
     * select, which also joins six views. Nothing runs until the caller executes the returned
     * Query.
     */
    fun countBySpaceId(
        spaceId: String,
        feedType: FeedType,
    ): Query<Long> {
        // Each call builds a new Query that holds spaceId and feedType. Those values are bound
        // again on every execution, including re-executions after a dbGarriVio notification.
        return CountBySpaceIdQuery(spaceId, feedType) {
            // COUNT(*) without GROUP BY returns exactly one row, and its value is never null, 0
            // when nothing matches, so the non-null assertion on column 0 holds. Example: three
            // rows for space s1 under feed F and two under feed G give 3 for (s1, F).
            it.getLong(0)!!
        }
    }

    /**
     * Returns the feed rows for one space and feed type in ascending position order, each joined
     * with the content it points to and built into a SelectAllBlockBySpaceIdAndFeedType by GarriVioRowMapper.
     */
    fun selectBlocksBySpaceIdAndFeedType(spaceId: String, feedType: FeedType): Query<SelectAllBlockBySpaceIdAndFeedType> {
        // The lambda runs once per cursor row. mapGarriVioRow decodes the columns, and
        // GarriVioRowMapper turns the decoded values into the result object.
        return SelectBlocksQuery(
            spaceId, feedType
        ) { cursor ->
            mapGarriVioRow(
                GarriVioRowMapper, cursor
            )
        }
    }

    /**
     * Same query as selectBlocksBySpaceIdAndFeedType, but with a caller-supplied mapper. The
     * mapper receives the same 181 values, in the same order and with the same types, as
     * GarriVioRowMapper.
     */
    fun selectBlocksBySpaceIdAndFeedTypeMapped(
        spaceId: String, feedType: FeedType, mapper: FunctionN<SelectAllBlockBySpaceIdAndFeedType>
    ): Query<SelectAllBlockBySpaceIdAndFeedType> {
        // Decoding still goes through mapGarriVioRow, so a custom mapper only replaces the
        // construction step and always receives decoded values, never raw cursor strings. The
        // mapper is called with 181 arguments whatever its arity property reports.
        return SelectBlocksQuery(spaceId, feedType) { cursor ->
            mapGarriVioRow(mapper, cursor)
        }
    }

    /**
     * Binds one DbGarriVio into the insert statement. block_type, feed_type and publication are
     * encoded with the same dbGarriVioAdapter that mapGarriVioRow uses at indices 0, 1 and 5, so
     * the stored text is in the form that decoding expects.
     */
    private fun bindInsertArgs(dbGarriVio: DbGarriVio, it: SqlPreparedStatement) {
        // Each LEFT JOIN in the block select compares this encoded block type with a view's type
        // column. This encoding therefore decides which content view, if any, the stored block
        // matches.
        it.bindString(0, dbGarriVioAdapter.block_typeAdapter.encode(dbGarriVio.block_type))
        // Must be the same encoding that bindDeleteArgs and both query binders use. The feed_type
        // filters compare strings, so any other form would make delete, count and select all miss
        // this row.
        it.bindString(1, dbGarriVioAdapter.feed_typeAdapter.encode(dbGarriVio.feed_type))
        // The block select joins block_item_id against the id column of whichever view the block
        // type selects.
        it.bindString(2, dbGarriVio.block_item_id)
        // space_id is stored as given. The count, select and delete filters compare it as plain
        // text, with no adapter in between.
        it.bindString(3, dbGarriVio.space_id)
        // position is what ORDER BY position ASC sorts on in the block select. For example, rows
        // inserted with positions 3, 1 and 2 come back as 1, 2 and 3, regardless of insert order.
        it.bindLong(4, dbGarriVio.position)
        // publication is stored only in dbGarriVio and is decoded back at index 5 with the same
        // adapter.
        it.bindString(5, dbGarriVioAdapter.publicationAdapter.encode(dbGarriVio.publication))
    }

    /**
     * Binds the two WHERE parameters of deleteBySpaceIdAndFeedType in placeholder order: space_id
     * first, then feed_type.
     */
    private fun bindDeleteArgs(
        spaceId: String, feedType: FeedType, it: SqlPreparedStatement
    ) {
        // The space id is bound as plain text, matching how bindInsertArgs stored it.
        it.bindString(0, spaceId)
        // Encoded exactly as bindInsertArgs encodes feed_type, which is what lets this filter find
        // the rows that insert wrote.
        it.bindString(1, dbGarriVioAdapter.feed_typeAdapter.encode(feedType))
    }

    /**
     * Every row must yield exactly 181 values in this fixed order, matching the column order that
     * SELECT * produces across dbGarriVio and the six joined views. A column added to any view,
     * or a change in join order, shifts every later index and breaks the decoding and the casts
     * downstream.
     */
    private fun mapGarriVioRow(
        mapper: FunctionN<SelectAllBlockBySpaceIdAndFeedType>, cursor: SqlCursor
    ): SelectAllBlockBySpaceIdAndFeedType = mapper(
        dbGarriVioAdapter.block_typeAdapter.decode(cursor.getString(0)!!),
        dbGarriVioAdapter.feed_typeAdapter.decode(cursor.getString(1)!!),
        cursor.getString(2)!!,
        cursor.getString(3)!!,
        cursor.getLong(4)!!,
        dbGarriVioAdapter.publicationAdapter.decode(cursor.getString(5)!!),
        cursor.getString(6),
        cursor.getString(7)?.let { dbPostAdapter.post_typeAdapter.decode(it) },
        cursor.getString(8),
        cursor.getString(9)?.let { dbPostAdapter.post_article_previewAdapter.decode(it) },
        cursor.getString(10)?.let { dbPostAdapter.post_play_video_previewAdapter.decode(it) },
        cursor.getString(11)?.let { dbPostAdapter.post_event_previewAdapter.decode(it) },
        cursor.getBoolean(12),
        cursor.getBoolean(13),
        cursor.getBoolean(14),
        cursor.getBoolean(15),
        cursor.getString(16)?.let { dbPostAdapter.post_parentAdapter.decode(it) },
        cursor.getBoolean(17),
        cursor.getBoolean(18),
        cursor.getString(19)?.let { dbPostAdapter.post_reactionsAdapter.decode(it) },
        cursor.getString(20)?.let { dbPostAdapter.post_sharesAdapter.decode(it) },
        cursor.getString(21)?.let { dbPostAdapter.post_siteAdapter.decode(it) },
        cursor.getString(22)?.let { dbPostAdapter.post_tagsAdapter.decode(it) },
        cursor.getString(23)?.let { dbPostAdapter.post_filesAdapter.decode(it) },
        cursor.getString(24)?.let { dbPostAdapter.post_imagesAdapter.decode(it) },
        cursor.getString(25)?.let { dbPostAdapter.post_linksAdapter.decode(it) },
        cursor.getString(26),
        cursor.getLong(27),
        cursor.getLong(28),
        cursor.getLong(29),
        cursor.getString(30)?.let { dbPostAdapter.post_userVoteAdapter.decode(it) },
        cursor.getBoolean(31),
        cursor.getBoolean(32),
        cursor.getBoolean(33),
        cursor.getLong(34),
        cursor.getString(35)?.let { dbPostAdapter.post_startDateAdapter.decode(it) },
        cursor.getString(36)?.let { dbPostAdapter.post_endDateAdapter.decode(it) },
        cursor.getString(37),
        cursor.getString(38)?.let { dbPostAdapter.post_postStatusAdapter.decode(it) },
        cursor.getString(39)?.let { dbPostAdapter.post_posttypeAdapter.decode(it) },
        cursor.getString(40),
        cursor.getLong(41),
        cursor.getLong(42),
        cursor.getLong(43),
        cursor.getString(44),
        cursor.getString(45),
        cursor.getString(46),
        cursor.getString(47),
        cursor.getString(48),
        cursor.getString(49),
        cursor.getString(50)?.let { dbUserAdapter.user_profile_primary_fieldAdapter.decode(it) },
        cursor.getString(51)?.let { dbBlocksUserAdapter.data_typeAdapter.decode(it) },
        cursor.getString(52),
        cursor.getString(53),
        cursor.getString(54),
        cursor.getString(55),
        cursor.getString(56),
        cursor.getString(57),
        cursor.getString(58)?.let { dbUserAdapter.user_profile_primary_fieldAdapter.decode(it) },
        cursor.getString(59),
        cursor.getLong(60),
        cursor.getLong(61),
        cursor.getString(62),
        cursor.getString(63)?.let { dbArticleAdapter.article_typeAdapter.decode(it) },
        cursor.getString(64),
        cursor.getString(65),
        cursor.getString(66)?.let { dbArticleAdapter.article_imageAdapter.decode(it) },
        cursor.getString(67)?.let { dbArticleAdapter.article_published_atAdapter.decode(it) },
        cursor.getString(68)?.let { dbArticleAdapter.article_siteAdapter.decode(it) },
        cursor.getString(69)?.let { dbArticleAdapter.article_reactionsAdapter.decode(it) },
        cursor.getString(70)?.let { dbArticleAdapter.article_parentAdapter.decode(it) },
        cursor.getLong(71),
        cursor.getString(72),
        cursor.getString(73),
        cursor.getString(74),
        cursor.getString(75),
        cursor.getString(76),
        cursor.getString(77),
        cursor.getString(78)?.let { dbUserAdapter.user_profile_primary_fieldAdapter.decode(it) },
        cursor.getString(79),
        cursor.getLong(80),
        cursor.getLong(81),
        cursor.getString(82),
        cursor.getString(83)?.let { dbEventAdapter.event_typeAdapter.decode(it) },
        cursor.getString(84)?.let { dbEventAdapter.event_start_atAdapter.decode(it) },
        cursor.getString(85)?.let { dbEventAdapter.event_end_atAdapter.decode(it) },
        cursor.getString(86)?.let { dbEventAdapter.event_featured_imageAdapter.decode(it) },
        cursor.getString(87),
        cursor.getString(88),
        cursor.getString(89)?.let { dbEventAdapter.event_registration_statusAdapter.decode(it) },
        cursor.getString(90)?.let { dbEventAdapter.event_external_urlAdapter.decode(it) },
        cursor.getLong(91),
        cursor.getString(92)?.let { dbEventAdapter.event_reactionAdapter.decode(it) },
        cursor.getLong(93),
        cursor.getString(94)?.let { dbEventAdapter.event_parentAdapter.decode(it) },
        cursor.getString(95)?.let { dbEventAdapter.event_siteAdapter.decode(it) },
        cursor.getLong(96),
        cursor.getLong(97),
        cursor.getBoolean(98),
        cursor.getString(99)?.let { dbEventAdapter.event_attendancy_typeAdapter.decode(it) },
        cursor.getLong(100),
        cursor.getString(101),
        cursor.getString(102),
        cursor.getString(103),
        cursor.getString(104),
        cursor.getString(105),
        cursor.getString(106),
        cursor.getString(107)?.let { dbUserAdapter.user_profile_primary_fieldAdapter.decode(it) },
        cursor.getString(108)?.let { dbBlocksUserAdapter.data_typeAdapter.decode(it) },
        cursor.getString(109),
        cursor.getString(110),
        cursor.getString(111),
        cursor.getString(112),
        cursor.getString(113),
        cursor.getString(114),
        cursor.getString(115)?.let { dbUserAdapter.user_profile_primary_fieldAdapter.decode(it) },
        cursor.getString(116),
        cursor.getLong(117),
        cursor.getLong(118),
        cursor.getString(119),
        cursor.getString(120)?.let { dbVideoAdapter.video_typeAdapter.decode(it) },
        cursor.getString(121),
        cursor.getString(122),
        cursor.getString(123)?.let { dbVideoAdapter.video_thumbnailAdapter.decode(it) },
        cursor.getString(124)?.let { dbVideoAdapter.video_created_atAdapter.decode(it) },
        cursor.getLong(125),
        cursor.getLong(126),
        cursor.getString(127),
        cursor.getString(128)?.let { dbVideoAdapter.video_siteAdapter.decode(it) },
        cursor.getString(129)?.let { dbVideoAdapter.video_parentAdapter.decode(it) },
        cursor.getString(130),
        cursor.getString(131),
        cursor.getString(132),
        cursor.getString(133),
        cursor.getString(134),
        cursor.getString(135),
        cursor.getString(136)?.let { dbUserAdapter.user_profile_primary_fieldAdapter.decode(it) },
        cursor.getString(137),
        cursor.getLong(138),
        cursor.getLong(139),
        cursor.getString(140),
        cursor.getString(141)?.let {
            // Index 141 is the playlist view's type column. Decoding runs only on non-null text,
            // so for a block that matched another view the value stays null and never reaches the
            // adapter.
            dbVideoPlaylistAdapter.video_playlist_typeAdapter.decode(it)
        },
        cursor.getString(142),
        cursor.getString(143),
        cursor.getString(144)?.let {
            // The playlist thumbnail text at index 144 is decoded into the value that
            // GarriVioRowMapper casts to SerializedDbImage?. The article, event, video and page
            // image columns (indices 66, 86, 123 and 163) follow the same pairing.
            dbVideoPlaylistAdapter.video_playlist_thumbnailAdapter.decode(it)
        },
        cursor.getLong(145),
        cursor.getString(146),
        cursor.getString(147)?.let {
            // Index 147 is decoded only when the playlist view matched. GarriVioRowMapper expects
            // PageSite? here, as it does for the site columns of the post, article, event, video
            // and page views.
            dbVideoPlaylistAdapter.video_playlist_siteAdapter.decode(it)
        },
        cursor.getString(148)?.let {
            // Index 148 becomes the playlist's DbParent?. A null column, which is what every block
            // without a matching playlist produces, skips the adapter entirely.
            dbVideoPlaylistAdapter.video_playlist_parentAdapter.decode(it)
        },
        cursor.getString(149),
        cursor.getString(150),
        cursor.getString(151),
        cursor.getString(152),
        cursor.getString(153),
        cursor.getString(154),
        cursor.getString(155)?.let {
            // Index 155 is decoded with the user adapter's primary-field decoder, and
            // GarriVioRowMapper casts this index to List<*>?. That decoder's result must therefore
            // be a List for the default mapper to accept it. The same pairing holds at indices 50,
            // 58, 78, 107, 115, 136 and 177.
            dbUserAdapter.user_profile_primary_fieldAdapter.decode(it)
        },
        cursor.getString(156),
        cursor.getLong(157),
        cursor.getLong(158),
        cursor.getString(159),
        cursor.getString(160)?.let { dbPageAdapter.page_typeAdapter.decode(it) },
        cursor.getString(161),
        cursor.getString(162),
        cursor.getString(163)?.let { dbPageAdapter.page_imageAdapter.decode(it) },
        cursor.getString(164)?.let { dbPageAdapter.page_metadataAdapter.decode(it) },
        cursor.getString(165)?.let { dbPageAdapter.page_published_atAdapter.decode(it) },
        cursor.getString(166)?.let { dbPageAdapter.page_siteAdapter.decode(it) },
        cursor.getString(167)?.let { dbPageAdapter.page_reactionsAdapter.decode(it) },
        cursor.getString(168)?.let { dbPageAdapter.page_parentAdapter.decode(it) },
        cursor.getString(169),
        cursor.getBoolean(170),
        cursor.getString(171),
        cursor.getString(172),
        cursor.getString(173),
        cursor.getString(174),
        cursor.getString(175),
        cursor.getString(176),
        cursor.getString(177)?.let { dbUserAdapter.user_profile_primary_fieldAdapter.decode(it) },
        cursor.getString(178),
        cursor.getLong(179),
        cursor.getLong(180),
    )

    /**
     * Counting query bound to one space and feed type. The base Query keeps the row mapper, so
     * this class only supplies the SQL, the parameter binds and the listener registration.
     */
    private inner class CountBySpaceIdQuery<out T : Any>(
        private val spaceId: String, private val feedType: FeedType, mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {

        // The count reads only dbGarriVio, so only writes to that table affect it.
        override fun addListener(listener: Listener) {
            driver.addListener(
                *arrayOf("dbGarriVio"), listener = listener
            )
        }

        // Detaches using the same single-table list as addListener. A table listed there but
        // missing here would keep signalling a listener the caller believes is removed.
        override fun removeListener(listener: Listener) {
            driver.removeListener(
                *arrayOf("dbGarriVio"), listener = listener
            )
        }

        // Binds the same two stored values on every execution, so re-running after a notification
        // counts the current rows for the same space and feed type.
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
            // The two declared parameters match the two placeholders in the WHERE clause.
            return driver.executeQuery(
                -474455909,
                """SELECT COUNT(*)
                      |FROM dbGarriVio
                      |WHERE dbGarriVio.space_id = ? AND dbGarriVio.feed_type = ?""".trimMargin(),
                mapper,
                2
            ) {
                // Index 0 is the space id, compared as plain text.
                bindString(0, spaceId)
                // Encoded with feed_typeAdapter so the comparison matches the text that
                // bindInsertArgs stored. Any other form would count 0.
                bindString(1, dbGarriVioAdapter.feed_typeAdapter.encode(feedType))
            }
        }

        // The label shown when the query is printed, for example in logs. It names the statement,
        // not the bound values.
        override fun toString(): String = "GarriVio.sq:countBySpaceId"
    }

    /**
     * Block query bound to one space and feed type. Its rows combine dbGarriVio with six content
     * views, come back in ascending position order, and pass through mapGarriVioRow one by one.
     */
    private inner class SelectBlocksQuery<out T : Any>(
        private val spaceId: String, private val feedType: FeedType, mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {

        /**
         * Registers on dbGarriVio and ten more tables, because the joined content can change
         * without any block being added or removed. Listeners are keyed by table name, so a write
         * that notifies any of these eleven names reaches this query's listeners. A write
         * notifying a name outside this list does not.
         */
        override fun addListener(listener: Listener) {
            driver.addListener(
                *arrayOf(
                    "dbGarriVio",
                    "dbPost",
                    "dbUser",
                    "dbBlocksUser",
                    "dbImage",
                    "dbBlocksImage",
                    "dbArticle",
                    "dbEvent",
                    "dbVideo",
                    "dbVideoPlaylist",
                    "dbPage"
                ), listener = listener
            )
        }

        /**
         * Must list the same eleven tables as addListener, so that removal detaches the listener
         * from every table it was attached to.
         */
        override fun removeListener(listener: Listener) {
            driver.removeListener(
                *arrayOf(
                    "dbGarriVio",
                    "dbPost",
                    "dbUser",
                    "dbBlocksUser",
                    "dbImage",
                    "dbBlocksImage",
                    "dbArticle",
                    "dbEvent",
                    "dbVideo",
                    "dbVideoPlaylist",
                    "dbPage"
                ), listener = listener
            )
        }

        /**
         * Each LEFT JOIN matches on both block_type and block_item_id. A feed row therefore fills
         * the columns of at most the one view whose type column equals its block_type. The columns
         * of every other view come back null, and a row with no matching content keeps only its
         * six dbGarriVio values. This relies on each view's type column holding the same encoded
         * form as dbGarriVio.block_type.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
            // The LEFT JOINs keep every feed row of the space and feed type, even one without
            // matching content. Example: blocks at positions 2 (a video), 1 (an article) and 5 (an
            // item found in no view) come back in the order 1, 2, 5. The third row is null
            // everywhere except its six dbGarriVio values.
            return driver.executeQuery(
                -688935091,
                """SELECT *
                  |FROM dbGarriVio
                  |
                  |LEFT JOIN dbPostView
                  |ON dbGarriVio.block_type = dbPostView.post_type
                  |AND dbGarriVio.block_item_id = dbPostView.post_id
                  |
                  |LEFT JOIN dbArticleView
                  |ON dbGarriVio.block_type = dbArticleView.article_type
                  |AND dbGarriVio.block_item_id = dbArticleView.article_id
                  |
                  |LEFT JOIN dbEventView
                  |ON dbGarriVio.block_type = dbEventView.event_type
                  |AND dbGarriVio.block_item_id = dbEventView.event_id
                  |
                  |LEFT JOIN dbVideoView
                  |ON dbGarriVio.block_type = dbVideoView.video_type
                  |AND dbGarriVio.block_item_id = dbVideoView.video_id
                  |
                  |LEFT JOIN dbVideoPlaylistView
                  |ON dbGarriVio.block_type = dbVideoPlaylistView.video_playlist_type
                  |AND dbGarriVio.block_item_id = dbVideoPlaylistView.video_playlist_id
                  |
                  |LEFT JOIN dbPageView
                  |ON dbGarriVio.block_type = dbPageView.page_type
                  |AND dbGarriVio.block_item_id = dbPageView.page_id
                  |
                  |WHERE dbGarriVio.space_id = ? AND dbGarriVio.feed_type = ?
                  |ORDER BY position ASC""".trimMargin(),
                mapper,
                2
            ) {
                // Index 0 is the space id, bound as plain text.
                bindString(0, spaceId)
                // Encoded the same way as in bindInsertArgs, so the feed_type filter in the WHERE
                // clause matches stored rows.
                bindString(1, dbGarriVioAdapter.feed_typeAdapter.encode(feedType))
            }
        }

        /**
         * The label names the query selectAllBlockBySpaceIdAndFeedType, which differs from the
         * Kotlin method name selectBlocksBySpaceIdAndFeedType.
         */
        override fun toString(): String = "GarriVio.sq:selectAllBlockBySpaceIdAndFeedType"
    }

    /**
     * This is the default mapper for selectBlocksBySpaceIdAndFeedType. Each argument is cast to
     * the type that the matching decode in mapGarriVioRow returns, so a mismatch fails with a
     * ClassCastException at that index.
     */
    private object GarriVioRowMapper : FunctionN<SelectAllBlockBySpaceIdAndFeedType> {
        /**
         * 181 equals the number of values mapGarriVioRow passes in, indices 0 through 180.
         */
        override val arity: Int = 181

        /**
         * Casts each value in index order. The nullable casts accept null, so a block with no
         * matching content passes through with null in every joined field. The first six casts are
         * non-null and fail on null.
         */
        override fun invoke(vararg args: Any?): SelectAllBlockBySpaceIdAndFeedType {
            // Checks the count before any cast. A caller passing 180 values therefore fails here
            // with IllegalArgumentException instead of partway through the casts.
            if (args.size != 181) throw IllegalArgumentException("Expected 181 arguments")

            // args[4] goes through Number.toLong, so a position given as an Int or a Long arrives
            // as a Long. Every other index is passed on as cast, with no conversion.
            return createGarriVioRow(
                args[0] as DbBlockType,
                args[1] as FeedType,
                args[2] as String,
                args[3] as String,
                (args[4] as Number).toLong(),
                args[5] as DbPublication,

                // post
                args[6] as String?,
                args[7] as DbBlockType?,
                args[8] as String?,
                args[9] as ArticlePreview?,
                args[10] as VideoPlayPreview?,
                args[11] as DbEventPreview?,
                args[12] as Boolean?,
                args[13] as Boolean?,
                args[14] as Boolean?,
                args[15] as Boolean?,
                args[16] as DbParent?,
                args[17] as Boolean?,
                args[18] as Boolean?,
                args[19] as Reactions?,
                args[20] as List<*>?,
                args[21] as PageSite?,
                args[22] as List<*>?,
                args[23] as List<*>?,
                args[24] as List<*>?,
                args[25] as List<*>?,
                args[26] as String?,
                args[27] as Long?,
                args[28] as Long?,
                args[29] as Long?,
                args[30] as StoredValue?,
                args[31] as Boolean?,
                args[32] as Boolean?,
                args[33] as Boolean?,
                args[34] as Long?,
                args[35] as Timestamp?,
                args[36] as Timestamp?,
                args[37] as String?,
                args[38] as DbPostStatus2?,
                args[39] as PostType?,
                args[40] as String?,
                args[41] as Long?,
                args[42] as Long?,
                args[43] as Long?,
                args[44] as String?,
                args[45] as String?,
                args[46] as String?,
                args[47] as String?,
                args[48] as String?,
                args[49] as String?,
                args[50] as List<*>?,
                args[51] as RelationType?,

                // block user
                args[52] as String?,
                args[53] as String?,
                args[54] as String?,
                args[55] as String?,
                args[56] as String?,
                args[57] as String?,
                args[58] as List<*>?,
                args[59] as String?,
                args[60] as Long?,
                args[61] as Long?,
                args[62] as String?,

                // article
                args[63] as DbBlockType?,
                args[64] as String?,
                args[65] as String?,
                args[66] as SerializedDbImage?,
                args[67] as Timestamp?,
                args[68] as PageSite?,
                args[69] as Reactions?,
                args[70] as DbParent?,
                args[71] as Long?,
                args[72] as String?,
                args[73] as String?,
                args[74] as String?,
                args[75] as String?,
                args[76] as String?,
                args[77] as String?,
                args[78] as List<*>?,
                args[79] as String?,
                args[80] as Long?,
                args[81] as Long?,
                args[82] as String?,

                // event
                args[83] as DbBlockType?,
                args[84] as Timestamp?,
                args[85] as Timestamp?,
                args[86] as SerializedDbImage?,
                args[87] as String?,
                args[88] as String?,
                args[89] as RegistrationStatus?,
                args[90] as ExternalUrl?,
                args[91] as Long?,
                args[92] as Reactions?,
                args[93] as Long?,
                args[94] as DbParent?,
                args[95] as PageSite?,
                args[96] as Long?,
                args[97] as Long?,
                args[98] as Boolean?,
                args[99] as AttendancyType?,
                args[100] as Long?,
                args[101] as String?,
                args[102] as String?,
                args[103] as String?,
                args[104] as String?,
                args[105] as String?,
                args[106] as String?,
                args[107] as List<*>?,
                args[108] as RelationType?,

                // event - blocked user
                args[109] as String?,
                args[110] as String?,
                args[111] as String?,
                args[112] as String?,
                args[113] as String?,
                args[114] as String?,
                args[115] as List<*>?,
                args[116] as String?,
                args[117] as Long?,
                args[118] as Long?,
                args[119] as String?,

                // video
                args[120] as DbBlockType?,
                args[121] as String?,
                args[122] as String?,
                args[123] as SerializedDbImage?,
                args[124] as Timestamp?,
                args[125] as Long?,
                args[126] as Long?,
                args[127] as String?,
                args[128] as PageSite?,
                args[129] as DbParent?,
                args[130] as String?,
                args[131] as String?,
                args[132] as String?,
                args[133] as String?,
                args[134] as String?,
                args[135] as String?,
                args[136] as List<*>?,
                args[137] as String?,
                args[138] as Long?,
                args[139] as Long?,
                args[140] as String?,

                // video playlist
                args[141] as DbBlockType?,
                args[142] as String?,
                args[143] as String?,
                args[144] as SerializedDbImage?,
                args[145] as Long?,
                args[146] as String?,
                args[147] as PageSite?,
                args[148] as DbParent?,
                args[149] as String?,
                args[150] as String?,
                args[151] as String?,
                args[152] as String?,
                args[153] as String?,
                args[154] as String?,
                args[155] as List<*>?,
                args[156] as String?,
                args[157] as Long?,
                args[158] as Long?,
                args[159] as String?,

                // Page
                args[160] as DbBlockType?,
                args[161] as String?,
                args[162] as String?,
                args[163] as SerializedDbImage?,
                args[164] as List<Metadata?>?,
                args[165] as Timestamp?,
                args[166] as PageSite?,
                args[167] as Reactions?,
                args[168] as DbParent?,
                args[169] as String?,
                args[170] as Boolean?,
                args[171] as String?,
                args[172] as String?,
                args[173] as String?,
                args[174] as String?,
                args[175] as String?,
                args[176] as String?,
                args[177] as List<*>?,
                args[178] as String?,
                args[179] as Long?,
                args[180] as Long?
            )
        }

        /**
         * Parameter order matches both the argument indices in invoke and the SelectAllBlockBySpaceIdAndFeedType
         * constructor order below. Reordering one without the others silently moves values into
         * the wrong fields wherever the types agree, as with the many adjacent String? and Long?
         * parameters.
         */
        fun createGarriVioRow(
            blockType: DbBlockType,
            feedType: FeedType,
            blockItemId: String,
            spaceId: String,
            position: Long,
            publication: DbPublication,
            postId: String?,
            postType: DbBlockType?,
            postTitle: String?,
            postArticlePreview: ArticlePreview?,
            postPlayVideoPreview: VideoPlayPreview?,
            postEventPreview: DbEventPreview?,
            postCanDelete: Boolean?,
            postCanEdit: Boolean?,
            postCanMove: Boolean?,
            postCanShare: Boolean?,
            postParent: DbParent?,
            postIsAnswered: Boolean?,
            postIsPinStatusDisplayed: Boolean?,
            postReactions: Reactions?,
            postShares: List<*>?,
            postSite: PageSite?,
            postTags: List<*>?,
            postFiles: List<*>?,
            postImages: List<*>?,
            postLinks: List<*>?,
            postAuthorId: String?,
            postAttachmentCount: Long?,
            postDownVotes: Long?,
            postUpVotes: Long?,
            postUserVote: StoredValue?,
            postCanMarkAsRelevant: Boolean?,
            postHasRelevantComment: Boolean?,
            postHasScoreVotingSystem: Boolean?,
            postCommentCount: Long?,
            postStartDate: Timestamp?,
            postEndDate: Timestamp?,
            postContent: String?,
            postPostStatus: DbPostStatus2?,
            postPosttype: PostType?,
            postDescription: String?,
            postLikeCount: Long?,
            postReactionCount: Long?,
            postViewCount: Long?,
            postAuthorFirstname: String?,
            postAuthorLastname: String?,
            postAuthorFullName: String?,
            postAuthorPictureUrl: String?,
            postAuthorProfilePrimaryField: String?,
            postAuthorEmail: String?,
            postAuthorProfileFields: List<*>?,
            blocksUserDataType: RelationType?,
            blockedUserId: String?,
            blockedUserEmail: String?,
            blockedUserFirstname: String?,
            blockedUserLastname: String?,
            blockedUserFullName: String?,
            blockedUserPictureUrl: String?,
            blockedUserProfileFields: List<*>?,
            blockedUserProfilePrimaryField: String?,
            blockedUserCreatedAt: Long?,
            blockedUserUpdatedAt: Long?,
            blockedUserCoverUrl: String?,
            articleType: DbBlockType?,
            articleTitle: String?,
            articleExcerpt: String?,
            articleImage: SerializedDbImage?,
            articlePublishedAt: Timestamp?,
            articleSite: PageSite?,
            articleReactions: Reactions?,
            articleParent: DbParent?,
            articleImpressionCount: Long?,
            articleAuthorId: String?,
            articleAuthorEmail: String?,
            articleAuthorFirstname: String?,
            articleAuthorLastname: String?,
            articleAuthorFullName: String?,
            articleAuthorPictureUrl: String?,
            articleAuthorProfileFields: List<*>?,
            articleAuthorProfilePrimaryField: String?,
            articleCommentCount: Long?,
            articleLikeCount: Long?,
            articleDataImageUrl: String?,
            eventType: DbBlockType?,
            eventStartAt: Timestamp?,
            eventEndAt: Timestamp?,
            eventFeaturedImage: SerializedDbImage?,
            eventTitle: String?,
            eventIntro: String?,
            eventRegistrationStatus: RegistrationStatus?,
            eventExternalUrl: ExternalUrl?,
            eventCapacity: Long?,
            eventReaction: Reactions?,
            eventSpotsLeft: Long?,
            eventParent: DbParent?,
            eventSite: PageSite?,
            eventAttendeesCount: Long?,
            eventCommentCount: Long?,
            eventCanRegister: Boolean?,
            eventAttendancyType: AttendancyType?,
            eventViewCount: Long?,
            eventAuthorId: String?,
            eventAuthorEmail: String?,
            eventAuthorFirstname: String?,
            eventAuthorLastname: String?,
            eventAuthorFullName: String?,
            eventAuthorPictureUrl: String?,
            eventAuthorProfileFields: List<*>?,
            eventBlockedUserDataType: RelationType?,
            eventBlockedUserId: String?,
            eventBlockedUserEmail: String?,
            eventBlockedUserFirstname: String?,
            eventBlockedUserLastname: String?,
            eventBlockedUserFullName: String?,
            eventBlockedUserPictureUrl: String?,
            eventBlockedUserProfileFields: List<*>?,
            eventBlockedUserProfilePrimaryField: String?,
            eventBlockedUserCreatedAt: Long?,
            eventBlockedUserUpdatedAt: Long?,
            eventBlockedUserCoverUrl: String?,
            videoType: DbBlockType?,
            videoTitle: String?,
            videoDescription: String?,
            videoThumbnail: SerializedDbImage?,
            videoCreatedAt: Timestamp?,
            videoDuration: Long?,
            videoNumberOfViews: Long?,
            videoAuthorId: String?,
            videoSite: PageSite?,
            videoParent: DbParent?,
            videoAuthorEmail: String?,
            videoAuthorFirstname: String?,
            videoAuthorLastname: String?,
            videoAuthorFullName: String?,
            videoAuthorPictureUrl: String?,
            videoAuthorProfilePrimaryField: String?,
            videoAuthorProfileFields: List<*>?,
            videoAuthorCoverUrl: String?,
            videoCommentCount: Long?,
            videoLikeCount: Long?,
            videoPlaylistId: String?,
            videoPlaylistType: DbBlockType?,
            videoPlaylistTitle: String?,
            videoPlaylistDescription: String?,
            videoPlaylistThumbnail: SerializedDbImage?,
            videoPlaylistVideoCount: Long?,
            videoPlaylistAuthorId: String?,
            videoPlaylistSite: PageSite?,
            videoPlaylistParent: DbParent?,
            videoPlaylistAuthorEmail: String?,
            videoPlaylistAuthorFirstname: String?,
            videoPlaylistAuthorLastname: String?,
            videoPlaylistAuthorFullName: String?,
            videoPlaylistAuthorPictureUrl: String?,
            videoPlaylistAuthorProfilePrimaryField: String?,
            videoPlaylistAuthorProfileFields: List<*>?,
            videoPlaylistAuthorCoverUrl: String?,
            videoPlaylistCommentCount: Long?,
            videoPlaylistLikeCount: Long?,
            pageId: String?,
            pageType: DbBlockType?,
            pageTitle: String?,
            pageExcerpt: String?,
            pageImage: SerializedDbImage?,
            pageMetadata: List<Metadata?>?,
            pagePublishedAt: Timestamp?,
            pageSite: PageSite?,
            pageReactions: Reactions?,
            pageParent: DbParent?,
            pageAuthorId: String?,
            pageCanShare: Boolean?,
            pageAuthorEmail: String?,
            pageAuthorFirstname: String?,
            pageAuthorLastname: String?,
            pageAuthorFullName: String?,
            pageAuthorPictureUrl: String?,
            pageAuthorProfilePrimaryField: String?,
            pageAuthorProfileFields: List<*>?,
            pageAuthorCoverUrl: String?,
            pageCommentCount: Long?,
            pageLikeCount: Long?
        ): SelectAllBlockBySpaceIdAndFeedType {
            // The field order here must match the SelectAllBlockBySpaceIdAndFeedType constructor.
            return SelectAllBlockBySpaceIdAndFeedType(
                blockType,
                feedType,
                blockItemId,
                spaceId,
                position,
                publication,

                // post
                postId,
                postType,
                postTitle,
                postArticlePreview,
                postPlayVideoPreview,
                postEventPreview,
                postCanDelete,
                postCanEdit,
                postCanMove,
                postCanShare,
                postParent,
                postIsAnswered,
                postIsPinStatusDisplayed,
                postReactions,
                postShares,
                postSite,
                postTags,
                postFiles,
                postImages,
                postLinks,
                postAuthorId,
                postAttachmentCount,
                postDownVotes,
                postUpVotes,
                postUserVote,
                postCanMarkAsRelevant,
                postHasRelevantComment,
                postHasScoreVotingSystem,
                postCommentCount,
                postStartDate,
                postEndDate,
                postContent,
                postPostStatus,
                postPosttype,
                postDescription,
                postLikeCount,
                postReactionCount,
                postViewCount,
                postAuthorFirstname,
                postAuthorLastname,
                postAuthorFullName,
                postAuthorPictureUrl,
                postAuthorProfilePrimaryField,
                postAuthorEmail,
                postAuthorProfileFields,
                blocksUserDataType,

                // block user
                blockedUserId,
                blockedUserEmail,
                blockedUserFirstname,
                blockedUserLastname,
                blockedUserFullName,
                blockedUserPictureUrl,
                blockedUserProfileFields,
                blockedUserProfilePrimaryField,
                blockedUserCreatedAt,
                blockedUserUpdatedAt,
                blockedUserCoverUrl,

                // article
                articleType,
                articleTitle,
                articleExcerpt,
                articleImage,
                articlePublishedAt,
                articleSite,
                articleReactions,
                articleParent,
                articleImpressionCount,
                articleAuthorId,
                articleAuthorEmail,
                articleAuthorFirstname,
                articleAuthorLastname,
                articleAuthorFullName,
                articleAuthorPictureUrl,
                articleAuthorProfileFields,
                articleAuthorProfilePrimaryField,
                articleCommentCount,
                articleLikeCount,
                articleDataImageUrl,

                // event
                eventType,
                eventStartAt,
                eventEndAt,
                eventFeaturedImage,
                eventTitle,
                eventIntro,
                eventRegistrationStatus,
                eventExternalUrl,
                eventCapacity,
                eventReaction,
                eventSpotsLeft,
                eventParent,
                eventSite,
                eventAttendeesCount,
                eventCommentCount,
                eventCanRegister,
                eventAttendancyType,
                eventViewCount,
                eventAuthorId,
                eventAuthorEmail,
                eventAuthorFirstname,
                eventAuthorLastname,
                eventAuthorFullName,
                eventAuthorPictureUrl,
                eventAuthorProfileFields,
                eventBlockedUserDataType,

                // -- event blocked user
                eventBlockedUserId,
                eventBlockedUserEmail,
                eventBlockedUserFirstname,
                eventBlockedUserLastname,
                eventBlockedUserFullName,
                eventBlockedUserPictureUrl,
                eventBlockedUserProfileFields,
                eventBlockedUserProfilePrimaryField,
                eventBlockedUserCreatedAt,
                eventBlockedUserUpdatedAt,
                eventBlockedUserCoverUrl,

                // video
                videoType,
                videoTitle,
                videoDescription,
                videoThumbnail,
                videoCreatedAt,
                videoDuration,
                videoNumberOfViews,
                videoAuthorId,
                videoSite,
                videoParent,
                videoAuthorEmail,
                videoAuthorFirstname,
                videoAuthorLastname,
                videoAuthorFullName,
                videoAuthorPictureUrl,
                videoAuthorProfilePrimaryField,
                videoAuthorProfileFields,
                videoAuthorCoverUrl,
                videoCommentCount,
                videoLikeCount,

                // video playlist
                videoPlaylistId,
                videoPlaylistType,
                videoPlaylistTitle,
                videoPlaylistDescription,
                videoPlaylistThumbnail,
                videoPlaylistVideoCount,
                videoPlaylistAuthorId,
                videoPlaylistSite,
                videoPlaylistParent,
                videoPlaylistAuthorEmail,
                videoPlaylistAuthorFirstname,
                videoPlaylistAuthorLastname,
                videoPlaylistAuthorFullName,
                videoPlaylistAuthorPictureUrl,
                videoPlaylistAuthorProfilePrimaryField,
                videoPlaylistAuthorProfileFields,
                videoPlaylistAuthorCoverUrl,
                videoPlaylistCommentCount,
                videoPlaylistLikeCount,


                // page
                pageId,
                pageType,
                pageTitle,
                pageExcerpt,
                pageImage,
                pageMetadata,
                pagePublishedAt,
                pageSite,
                pageReactions,
                pageParent,
                pageAuthorId,
                pageCanShare,
                pageAuthorEmail,
                pageAuthorFirstname,
                pageAuthorLastname,
                pageAuthorFullName,
                pageAuthorPictureUrl,
                pageAuthorProfilePrimaryField,
                pageAuthorProfileFields,
                pageAuthorCoverUrl,
                pageCommentCount,
                pageLikeCount,
            )
        }
    }

}
