/*
 * Maps rows of dbPost, and of dbPostView joined with dbPost, to DbPost and DbPostView objects, and
 * writes single posts through a SqlDriver. Reads go through the inner ByIdQuery, which selects by
 * post_id from either the plain table or a parenthesised subquery and reruns when any of five
 * tables it listens on changes. Each write runs one statement under a fixed identifier, then calls
 * notifyQueries with that same identifier, emitting dbPost and dbPostView so that listening
 * queries are re-executed. Column values pass through the adapters in DbPost.Adapters on both
 * encode and decode, and a nullable column reaches its adapter only when it is non-null.
 */
package app.db.post

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.community.database.DbBlocksUser
import app.community.database.DbUser
import app.time.Timestamp
import vote2.DbPostVote as StoredValue

/**
 * The queries of the dbPost table and its dbPostView, written from what PostRepository2,
 * EventRegistrationRepository and the content writers call on them. A post is written whole with
 * insertPost (INSERT OR REPLACE on post_id); the view adds the author's and the data user's columns.
 */
class PostQueries(
    driver: SqlDriver,
    private val dbPostAdapter: DbPost.Adapters,
    private val dbUserAdapter: DbUser.DbUserAdapter,
    private val dbBlocksUserAdapter: DbBlocksUser.DbBlocksUserAdapter,
) : TransacterImpl(driver) {

    /**
     * The mapper reads columns by position 0 to 39, so this order must stay the dbPost column
     * order that insertPost binds. A column read with !! throws a NullPointerException if the row
     * holds NULL there. Column 16 goes to post_siteAdapter with no null check, and column 39 holds
     * epoch millis that are wrapped back into a Timestamp.
     */
    public fun selectById(postId: String): Query<DbPost> = ByIdQuery(-328890148, "dbPost", postId) { cursor ->
        DbPost(
            cursor.getString(0)!!,
            dbPostAdapter.post_typeAdapter.decode(cursor.getString(1)!!),
            cursor.getString(2),
            cursor.getString(3)?.let { dbPostAdapter.post_article_previewAdapter.decode(it) },
            cursor.getString(4)?.let { dbPostAdapter.post_play_video_previewAdapter.decode(it) },
            cursor.getString(5)?.let { dbPostAdapter.post_event_previewAdapter.decode(it) },
            cursor.getString(6)!!,
            cursor.getBoolean(7)!!,
            cursor.getBoolean(8)!!,
            cursor.getBoolean(9)!!,
            cursor.getBoolean(10)!!,
            dbPostAdapter.post_parentAdapter.decode(cursor.getString(11)!!),
            cursor.getBoolean(12)!!,
            cursor.getBoolean(13)!!,
            cursor.getString(14)?.let { dbPostAdapter.post_reactionsAdapter.decode(it) },
            cursor.getString(15)?.let { dbPostAdapter.post_sharesAdapter.decode(it) },
            dbPostAdapter.post_siteAdapter.decode(cursor.getString(16)),
            cursor.getString(17)?.let { dbPostAdapter.post_tagsAdapter.decode(it) },
            cursor.getString(18)?.let { dbPostAdapter.post_filesAdapter.decode(it) },
            cursor.getString(19)?.let { dbPostAdapter.post_imagesAdapter.decode(it) },
            cursor.getString(20)?.let { dbPostAdapter.post_linksAdapter.decode(it) },
            cursor.getString(21),
            cursor.getLong(22),
            cursor.getString(23)?.let { dbPostAdapter.post_userVoteAdapter.decode(it) },
            cursor.getBoolean(24),
            cursor.getBoolean(25),
            cursor.getBoolean(26),
            cursor.getLong(27),
            cursor.getString(28)?.let { dbPostAdapter.post_startDateAdapter.decode(it) },
            cursor.getString(29)?.let { dbPostAdapter.post_endDateAdapter.decode(it) },
            cursor.getString(30),
            cursor.getString(31)?.let { dbPostAdapter.post_postStatusAdapter.decode(it) },
            cursor.getString(32)?.let { dbPostAdapter.post_posttypeAdapter.decode(it) },
            cursor.getString(33),
            cursor.getLong(34),
            cursor.getLong(35),
            cursor.getLong(36),
            cursor.getLong(37),
            cursor.getLong(38),
            Timestamp(cursor.getLong(39)!!),
        )
    }

    /**
     * One row of dbPostView for the post, with its author's and data user's columns, and its row's publication date.
     */
    public fun selectPostViewById(postId: String): Query<DbPostView> = ByIdQuery(-1151201311, "(SELECT dbPostView.*, dbPost.post_publication_date FROM dbPostView JOIN dbPost USING (post_id))", postId) { cursor ->
        DbPostView(
            cursor.getString(0)!!,
            dbPostAdapter.post_typeAdapter.decode(cursor.getString(1)!!),
            cursor.getString(2),
            cursor.getString(3)?.let { dbPostAdapter.post_article_previewAdapter.decode(it) },
            cursor.getString(4)?.let { dbPostAdapter.post_play_video_previewAdapter.decode(it) },
            cursor.getString(5)?.let { dbPostAdapter.post_event_previewAdapter.decode(it) },
            cursor.getBoolean(6)!!,
            cursor.getBoolean(7)!!,
            cursor.getBoolean(8)!!,
            cursor.getBoolean(9)!!,
            dbPostAdapter.post_parentAdapter.decode(cursor.getString(10)!!),
            cursor.getBoolean(11)!!,
            cursor.getBoolean(12)!!,
            cursor.getString(13)?.let { dbPostAdapter.post_reactionsAdapter.decode(it) },
            cursor.getString(14)?.let { dbPostAdapter.post_sharesAdapter.decode(it) },
            dbPostAdapter.post_siteAdapter.decode(cursor.getString(15)),
            cursor.getString(16)?.let { dbPostAdapter.post_tagsAdapter.decode(it) },
            cursor.getString(17)?.let { dbPostAdapter.post_filesAdapter.decode(it) },
            cursor.getString(18)?.let { dbPostAdapter.post_imagesAdapter.decode(it) },
            cursor.getString(19)?.let { dbPostAdapter.post_linksAdapter.decode(it) },
            cursor.getString(20),
            cursor.getLong(21),
            cursor.getLong(22),
            cursor.getLong(23),
            cursor.getString(24)?.let { dbPostAdapter.post_userVoteAdapter.decode(it) },
            cursor.getBoolean(25),
            cursor.getBoolean(26),
            cursor.getBoolean(27),
            cursor.getLong(28),
            cursor.getString(29)?.let { dbPostAdapter.post_startDateAdapter.decode(it) },
            cursor.getString(30)?.let { dbPostAdapter.post_endDateAdapter.decode(it) },
            cursor.getString(31),
            cursor.getString(32)?.let { dbPostAdapter.post_postStatusAdapter.decode(it) },
            cursor.getString(33)?.let { dbPostAdapter.post_posttypeAdapter.decode(it) },
            cursor.getString(34),
            cursor.getLong(35),
            cursor.getLong(36),
            cursor.getLong(37),
            cursor.getString(38),
            cursor.getString(39),
            cursor.getString(40),
            cursor.getString(41),
            cursor.getString(42),
            cursor.getString(43),
            cursor.getString(44)?.let { dbUserAdapter.user_profile_primary_fieldAdapter.decode(it) },
            cursor.getString(45)?.let { dbBlocksUserAdapter.data_typeAdapter.decode(it) },
            cursor.getString(46),
            cursor.getString(47),
            cursor.getString(48),
            cursor.getString(49),
            cursor.getString(50),
            cursor.getString(51),
            cursor.getString(52)?.let { dbUserAdapter.user_profile_primary_fieldAdapter.decode(it) },
            cursor.getString(53),
            cursor.getLong(54),
            cursor.getLong(55),
            Timestamp(cursor.getLong(56)!!),
        )
    }

    /**
     * Writes the whole row; a row with the same post_id is replaced.
     */
    public fun insertPost(dbPost: DbPost) {
        // The 40 placeholders, parameters = 40 and the binds at indexes 0 to 39 must all agree
        // with the column list. If one is added or reordered without the others, values land in
        // the wrong column or the statement fails. With OR REPLACE, SQLite deletes a row that has
        // the same post_id before inserting, so every column is rewritten from dbPost.
        driver.execute(
            identifier = -2001326873,
            sql = """INSERT OR REPLACE INTO dbPost (post_id, post_type, post_title, post_article_preview, post_play_video_preview, post_event_preview, post_author_id, post_canDelete, post_canEdit, post_canMove, post_canShare, post_parent, post_is_answered, post_is_pin_status_displayed, post_reactions, post_shares, post_site, post_tags, post_files, post_images, post_links, post_content, post_totalScore, post_userVote, post_canMarkAsRelevant, post_hasRelevantComment, post_hasScoreVotingSystem, post_attachmentCount, post_startDate, post_endDate, post_link, post_postStatus, post_posttype, post_url, post_version, post_visibleInCommunitiesCount, post_downVotes, post_upVotes, post_impression_count, post_publication_date) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""",
            parameters = 40,
        ) {
            // post_id is the key that OR REPLACE conflicts on, and the key that ByIdQuery selects
            // by.
            bindString(0, dbPost.post_id)
            // post_type is never null, so it is encoded unconditionally. selectById decodes column
            // 1 with !! to match.
            bindString(1, dbPostAdapter.post_typeAdapter.encode(dbPost.post_type))
            bindString(2, dbPost.post_title)
            // A missing preview is bound as NULL, and its adapter is not called. selectById's let
            // on getString(3) turns that NULL back into null.
            bindString(3, dbPost.post_article_preview?.let { dbPostAdapter.post_article_previewAdapter.encode(it) })
            bindString(4, dbPost.post_play_video_preview?.let { dbPostAdapter.post_play_video_previewAdapter.encode(it) })
            bindString(5, dbPost.post_event_preview?.let { dbPostAdapter.post_event_previewAdapter.encode(it) })
            bindString(6, dbPost.post_author_id)
            // The four permission flags are non-null Booleans. selectById reads them back from
            // columns 7 to 10 with !!.
            bindBoolean(7, dbPost.post_canDelete)
            bindBoolean(8, dbPost.post_canEdit)
            bindBoolean(9, dbPost.post_canMove)
            bindBoolean(10, dbPost.post_canShare)
            // post_parent always goes through its adapter, because the column is read back with !!
            // at index 11.
            bindString(11, dbPostAdapter.post_parentAdapter.encode(dbPost.post_parent))
            bindBoolean(12, dbPost.post_is_answered)
            bindBoolean(13, dbPost.post_is_pin_status_displayed)
            bindString(14, dbPost.post_reactions?.let { dbPostAdapter.post_reactionsAdapter.encode(it) })
            bindString(15, dbPost.post_shares?.let { dbPostAdapter.post_sharesAdapter.encode(it) })
            // post_site is passed to its adapter without a null check, matching selectById's
            // decode of column 16.
            bindString(16, dbPostAdapter.post_siteAdapter.encode(dbPost.post_site))
            bindString(17, dbPost.post_tags?.let { dbPostAdapter.post_tagsAdapter.encode(it) })
            bindString(18, dbPost.post_files?.let { dbPostAdapter.post_filesAdapter.encode(it) })
            bindString(19, dbPost.post_images?.let { dbPostAdapter.post_imagesAdapter.encode(it) })
            bindString(20, dbPost.post_links?.let { dbPostAdapter.post_linksAdapter.encode(it) })
            bindString(21, dbPost.post_content)
            bindLong(22, dbPost.post_totalScore)
            // post_userVote is optional here. updateVote later overwrites this same column with a
            // vote that is always present.
            bindString(23, dbPost.post_userVote?.let { dbPostAdapter.post_userVoteAdapter.encode(it) })
            bindBoolean(24, dbPost.post_canMarkAsRelevant)
            bindBoolean(25, dbPost.post_hasRelevantComment)
            bindBoolean(26, dbPost.post_hasScoreVotingSystem)
            bindLong(27, dbPost.post_attachmentCount)
            bindString(28, dbPost.post_startDate?.let { dbPostAdapter.post_startDateAdapter.encode(it) })
            bindString(29, dbPost.post_endDate?.let { dbPostAdapter.post_endDateAdapter.encode(it) })
            bindString(30, dbPost.post_link)
            bindString(31, dbPost.post_postStatus?.let { dbPostAdapter.post_postStatusAdapter.encode(it) })
            bindString(32, dbPost.post_posttype?.let { dbPostAdapter.post_posttypeAdapter.encode(it) })
            bindString(33, dbPost.post_url)
            // post_version through post_impression_count are bound as plain Longs, at indexes 34
            // to 38.
            bindLong(34, dbPost.post_version)
            bindLong(35, dbPost.post_visibleInCommunitiesCount)
            bindLong(36, dbPost.post_downVotes)
            bindLong(37, dbPost.post_upVotes)
            bindLong(38, dbPost.post_impression_count)
            // The publication date is stored as its millis Long. selectById reads it at index 39,
            // and selectPostViewById's subquery appends it last, at index 56.
            bindLong(39, dbPost.post_publication_date.millis)
        }
        // ByIdQuery listens on "dbPost", so this emit reruns both selectById and
        // selectPostViewById queries for any post, not only the one written.
        notifyQueries(-2001326873) { emit ->
            emit("dbPost")
            emit("dbPostView")
        }
    }

    /**
     * Sets the answered flag of one post; no effect when no row has the id.
     */
    public fun updateIsAnswered(isAnswered: Boolean, postId: String) {
        // When no row has postId, zero rows change and no error is raised.
        driver.execute(
            identifier = -2092097218,
            sql = """UPDATE dbPost SET post_is_answered = ? WHERE post_id = ?""",
            parameters = 2,
        ) {
            bindBoolean(0, isAnswered)
            bindString(1, postId)
        }
        // Listeners are notified even when the update matched no row.
        notifyQueries(-2092097218) { emit ->
            emit("dbPost")
            emit("dbPostView")
        }
    }

    /**
     * Stores the user's vote and the two counts of one post.
     */
    public fun updateVote(vote: StoredValue, upVotes: Long, downVotes: Long, id: String) {
        // The counts replace the stored values rather than adding to them. For example, upVotes 5
        // and downVotes 2 are stored as 5 and 2, so the caller must pass totals that already
        // include the new vote.
        driver.execute(
            identifier = 1031722305,
            sql = """UPDATE dbPost SET post_userVote = ?, post_upVotes = ?, post_downVotes = ? WHERE post_id = ?""",
            parameters = 4,
        ) {
            // vote is non-null in this signature, so it is always encoded. A stored vote cannot be
            // cleared to NULL through this method.
            bindString(0, dbPostAdapter.post_userVoteAdapter.encode(vote))
            bindLong(1, upVotes)
            bindLong(2, downVotes)
            bindString(3, id)
        }
        notifyQueries(1031722305) { emit ->
            emit("dbPost")
            emit("dbPostView")
        }
    }

    /**
     * Deletes one post.
     */
    public fun deleteById(postId: String) {
        // Deleting an id that has no row leaves the table unchanged, but the notification below
        // still fires.
        driver.execute(
            identifier = -1203312117,
            sql = """DELETE FROM dbPost WHERE post_id = ?""",
            parameters = 1,
        ) {
            bindString(0, postId)
        }
        notifyQueries(-1203312117) { emit ->
            emit("dbPost")
            emit("dbPostView")
        }
    }

    /**
     * Removes every row of dbPost, with no parameters to bind.
     */
    public fun deleteAll() {
        // A count of 0 with no binder lambda tells the driver there are no placeholders to fill.
        driver.execute(99729480, """DELETE FROM dbPost""", 0)
        notifyQueries(99729480) { emit ->
            emit("dbPost")
            emit("dbPostView")
        }
    }

    /**
     * A select by post id; it reruns when its table changes.
     */
    private inner class ByIdQuery<out T : Any>(
        private val identifier: Int,
        private val table: String,
        private val postId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * The SQL is built from table. For selectPostViewById, table is a parenthesised subquery,
         * so the query becomes SELECT * FROM (subquery) WHERE post_id = ?. Only postId is bound,
         * and the two callers pass different identifiers because their SQL differs.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(identifier, "SELECT * FROM $table WHERE post_id = ?", mapper, 1) {
                // Index 0 fills the single placeholder. The parameter count 1 above must stay in
                // step with it.
                bindString(0, postId)
            }

        /**
         * dbPostView is not listed, but every write in this class also emits "dbPost", which is
         * listed. Changes to users, blocks and images rerun the query too, since the view draws
         * its author and data user columns from them.
         */
        override fun addListener(listener: Listener) {
            driver.addListener("dbPost", "dbUser", "dbBlocksUser", "dbImage", "dbBlocksImage", listener = listener)
        }

        /**
         * This table list must match addListener's exactly. A table that is registered but never
         * removed would keep the listener attached.
         */
        override fun removeListener(listener: Listener) {
            driver.removeListener("dbPost", "dbUser", "dbBlocksUser", "dbImage", "dbBlocksImage", listener = listener)
        }

        /**
         * Both selectById and selectPostViewById report this same name, because they share
         * ByIdQuery.
         */
        override fun toString(): String = "Post.sq:selectById"
    }
}
