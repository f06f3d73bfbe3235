/*
 * Reads and writes the dbStream table through a SqlDriver, and converts typed columns to and from
 * their stored strings with the injected adapters. deleteAll and insertOrReplace each run one
 * statement and then notify listeners under the "dbStream" key. selectByStreamId builds a
 * SelectByStreamIdQuery, which joins one stream to its pages, page views and users and maps each
 * cursor row through the caller's mapper. That query listens on six table keys, so a write that
 * notifies any of them makes observers of the query read it again.
 */
package app.db.stream

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.community.database.DbUser
import app.db.page.DbPage
import storage.common.DbBlockType
import storage.common.DbParent
import storage.common.DbPublication
import storage.common.PageSite
import storage.common.Reactions
import storage.common.SerializedDbImage
import app.storage.model.DbOptionalLocalizedString
import app.stream2.StreamViewMode
import app.time.Timestamp

/**
 * The four adapters are the only place column encoding lives: the writers call encode, the select
 * mapper calls decode, and both must use the same adapter for a column so that stored values read
 * back unchanged.
 */
class StreamQueries(
    driver: SqlDriver,
    private val dbStreamAdapter: DbStream.Adapter,
    private val dbStreamPageAdapter: DbStreamPage.Adapter,
    private val dbPageAdapter: DbPage.DbPageAdapters,
    private val dbUserAdapter: DbUser.DbUserAdapter,
) : TransacterImpl(driver) {
    /**
     * Issues a delete against dbStream only and notifies only the "dbStream" key, so listeners on
     * other tables are not told about it.
     */
    public fun deleteAll() {
        // The identifier is the driver's key for this statement, and notifyQueries below reuses
        // the same value.
        driver.execute(
            identifier = 1_494_776_808,
            sql = """DELETE FROM dbStream""",
            parameters = 0,
        )
        // Any query registered on "dbStream", such as SelectByStreamIdQuery, is told to re-run
        // after the delete.
        notifyQueries(1_494_776_808) { emit ->
            emit("dbStream")
        }
    }

    /**
     * With INSERT OR REPLACE, a row that clashes with a unique key is removed and this row is
     * inserted in its place, so calling it twice with the same stream stores one row, not two.
     */
    public fun insertOrReplace(dbStream: DbStream) {
        // Binder indexes are zero-based and follow the placeholder order of the column list:
        // title, creation date and view mode go through their adapters as strings, and priority
        // and limit are bound as Long.
        driver.execute(
            identifier = -1_704_736_838,
            sql = """INSERT OR REPLACE INTO dbStream (stream_id, stream_title, stream_displayPriority, stream_visibleContentsLimit, stream_creationDate, stream_viewMode) VALUES (?, ?, ?, ?, ?, ?)""",
            parameters = 6,
            binders = {
                bindString(0, dbStream.stream_id)
                bindString(1, dbStreamAdapter.stream_titleAdapter.encode(dbStream.stream_title))
                bindLong(2, dbStream.stream_displayPriority)
                bindLong(3, dbStream.stream_visibleContentsLimit)
                bindString(4, dbStreamAdapter.stream_creationDateAdapter.encode(dbStream.stream_creationDate))
                bindString(5, dbStreamAdapter.stream_viewModeAdapter.encode(dbStream.stream_viewMode))
            },
        )
        // Notifies only "dbStream", which is enough to refresh SelectByStreamIdQuery, since it
        // listens on that key.
        notifyQueries(-1_704_736_838) { emit ->
            emit("dbStream")
        }
    }

    /**
     * In the generic overload, the six dbStream columns are read with !! because every result row
     * comes from an existing stream row. The page, view and user columns are nullable because the
     * LEFT JOINs fill them with null when a stream has no pages. Adapter decoding runs only on
     * non-null strings through let.
     */
    public fun selectByStreamId(streamId: String): Query<SelectByStreamIdResult> =
        selectByStreamId(streamId, ::SelectByStreamIdResult)

    // Columns come in join order: dbStream, then dbStreamPage, then dbPageView.
    public fun <T : Any> selectByStreamId(
        streamId: String,
        mapper: (
            String,
            DbOptionalLocalizedString,
            Long,
            Long,
            Timestamp,
            StreamViewMode,
            String?,
            String?,
            Long?,
            DbPublication?,
            String?,
            DbBlockType?,
            String?,
            String?,
            SerializedDbImage?,
            List<Any?>?,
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
            List<Any?>?,
            String?,
            Long?,
            Long?,
        ) -> T,
    ): Query<T> =
        SelectByStreamIdQuery(streamId = streamId) { cursor ->
            mapper(
                cursor.getString(0)!!,
                dbStreamAdapter.stream_titleAdapter.decode(cursor.getString(1)!!),
                cursor.getLong(2)!!,
                cursor.getLong(3)!!,
                dbStreamAdapter.stream_creationDateAdapter.decode(cursor.getString(4)!!),
                dbStreamAdapter.stream_viewModeAdapter.decode(cursor.getString(5)!!),
                cursor.getString(6),
                cursor.getString(7),
                cursor.getLong(8),
                cursor.getString(9)
                    ?.let { dbStreamPageAdapter.publicationAdapter.decode(it) },
                cursor.getString(10),
                cursor.getString(11)
                    ?.let { dbPageAdapter.page_typeAdapter.decode(it) },
                cursor.getString(12),
                cursor.getString(13),
                cursor.getString(14)
                    ?.let { dbPageAdapter.page_imageAdapter.decode(it) },
                cursor.getString(15)
                    ?.let { dbPageAdapter.page_metadataAdapter.decode(it) },
                cursor.getString(16)
                    ?.let { dbPageAdapter.page_published_atAdapter.decode(it) },
                cursor.getString(17)
                    ?.let { dbPageAdapter.page_siteAdapter.decode(it) },
                cursor.getString(18)
                    ?.let { dbPageAdapter.page_reactionsAdapter.decode(it) },
                cursor.getString(19)
                    ?.let { dbPageAdapter.page_parentAdapter.decode(it) },
                cursor.getString(20),
                cursor.getBoolean(21),
                cursor.getString(22),
                cursor.getString(23),
                cursor.getString(24),
                cursor.getString(25),
                cursor.getString(26),
                cursor.getString(27),
                cursor.getString(28)
                    ?.let { dbUserAdapter.user_profile_primary_fieldAdapter.decode(it) },
                cursor.getString(29),
                cursor.getLong(30),
                cursor.getLong(31),
            )
        }

    /**
     * It is an inner class so that it can use the enclosing driver. The row mapper passed to Query
     * turns each cursor row into T when the result is read.
     */
    private inner class SelectByStreamIdQuery<out T : Any>(
        public val streamId: String,
        mapper: Function1<SqlCursor, T>,
    ) : Query<T>(mapper) {

        /**
         * SELECT * returns columns in join order, which is the order the mapper's indexes 0 to 31
         * assume, so a column added to any joined table shifts every later index. Each stream page
         * gives one row, sorted by position. A stream with no pages gives one row with null page
         * columns, and an unknown id gives no rows.
         */
        override fun <R> execute(mapper: Function1<SqlCursor, QueryResult<R>>): QueryResult<R> = driver.executeQuery(
            identifier = -1_777_577_956,
            sql = "SELECT *\n" +
                "FROM dbStream\n" +
                "\n" +
                "LEFT JOIN dbStreamPage\n" +
                "ON dbStreamPage.stream_id = dbStream.stream_id\n" +
                "\n" +
                "LEFT JOIN dbPageView\n" +
                "ON dbStreamPage.block_page_id = dbPageView.page_id\n" +
                "\n" +
                "WHERE dbStream.stream_id = ?\n" +
                "ORDER BY position ASC",
            mapper = mapper,
            parameters = 1,
        ) {
            // Binds the stream id to the single placeholder, at index 0.
            bindString(0, streamId)
        }

        /**
         * The keys include dbPage, dbUser, dbImage and dbBlocksImage rather than dbPageView, so
         * writes that notify any of those tables wake this query.
         */
        override fun addListener(listener: Listener) {
            driver.addListener(
                queryKeys = *arrayOf(
                    "dbStream",
                    "dbStreamPage",
                    "dbPage",
                    "dbUser",
                    "dbImage",
                    "dbBlocksImage",
                ),
                listener = listener,
            )
        }

        /**
         * Must pass the same key list as addListener, otherwise the listener would stay registered
         * under keys that are not removed.
         */
        override fun removeListener(listener: Listener) {
            driver.removeListener(
                queryKeys = *arrayOf(
                    "dbStream",
                    "dbStreamPage",
                    "dbPage",
                    "dbUser",
                    "dbImage",
                    "dbBlocksImage",
                ),
                listener = listener,
            )
        }

        /**
         * This label identifies the query when it is printed or logged.
         */
        override fun toString(): String = "Stream.sq:selectByStreamId"
    }
}
