/*
 * Reads and writes dbPlayVideoPreview rows: observeById and selectById return a Query for one
 * video id, insert stores or replaces a preview, and deleteAll empties the table. Custom column
 * types pass through database.playVideoPreviewAdapter in both directions, so insert's encoding and
 * the mapper's decoding must stay matched column for column. Each write notifies the selectById
 * and selectAll lists reached through database.videoDao, plus the gallery list reached through
 * database.playVideoPreviewDao. That way single-video and gallery observers both re-run.
 */
package app.database5

import app.db2.DbInstant
import app.playvideo.PlayVideoPreview
import app.playvideo.PlayVideoPreviewQueriesApi
import com.calvinor.android.database.model.DbLocalizedString2
import com.calvinor.android.features.user.directory.data.model.DbUserSimpleSerializable
import com.calvinor.android.features.video.data.model.DbPlayVideoThumbnail
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * Same construction as the gallery queries: the AppDatabaseImpl supplies adapters and other
 * listener lists, and the driver executes the SQL.
 */
internal class PlayVideoPreviewQueries(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver,
) : TransacterImpl(driver), PlayVideoPreviewQueriesApi {
    private val selectAll: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Listener list where observed SelectByIdQuery instances register for change notification.
     */
    val selectById: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Builds a PlayVideoPreview directly from the twelve decoded columns in the order they are
     * read.
     */
    override fun observeById(videoId: String): Query<PlayVideoPreview> = selectById(videoId) { playVideoId, author, createDate, description, siteId, status, thumbnails, title, updateDate, viewCount, organizationId, duration ->
        PlayVideoPreview(
            playVideoId,
            author,
            createDate,
            description,
            siteId,
            status,
            thumbnails,
            title,
            updateDate,
            viewCount,
            organizationId,
            duration
        )
    }

    /**
     * Cursor indexes start at 0 while bind indexes start at 1, so each read is one below insert's
     * bind position: bind 3 for the create date comes back as getLong(2). Nullable columns 1, 3
     * and 10 give null, and every other column uses !!, which throws on NULL.
     */
    fun <T : Any> selectById(videoId: String, mapper: (playVideoId: String, author: DbUserSimpleSerializable?, createDate: DbInstant, description: DbLocalizedString2?, siteId: String, status: String, thumbnails: List<DbPlayVideoThumbnail>, title: DbLocalizedString2, updateDate: DbInstant, viewCount: Int, organizationId: String?, duration: Long) -> T): Query<T> = SelectByIdQuery(videoId) { cursor ->
    mapper(
            cursor.getString(0)!!,
            cursor.getString(1)?.let { database.playVideoPreviewAdapter.authorAdapter.decode(it) },
            database.playVideoPreviewAdapter.createDateAdapter.decode(cursor.getLong(2)!!),
            cursor.getString(3)?.let { database.playVideoPreviewAdapter.descriptionAdapter.decode(it) },
            cursor.getString(4)!!,
            cursor.getString(5)!!,
            database.playVideoPreviewAdapter.thumbnailsAdapter.decode(cursor.getString(6)!!),
            database.playVideoPreviewAdapter.titleAdapter.decode(cursor.getString(7)!!),
            database.playVideoPreviewAdapter.updateDateAdapter.decode(cursor.getLong(8)!!),
            cursor.getLong(9)!!.toInt(),
            cursor.getString(10),
            cursor.getLong(11)!!
        )
    }

    /**
     * The INSERT lists no column names, so all twelve values bind positionally in table order; a
     * conflicting row is replaced.
     */
    override fun insert(dbPlayVideoPreview: PlayVideoPreview) {
        driver.execute(2119911673, "INSERT OR REPLACE INTO dbPlayVideoPreview\nVALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 12) {
            bindString(1, dbPlayVideoPreview.playVideo_id)
            // A null author or description is bound as SQL NULL instead of being encoded, which
            // the mapper mirrors by decoding only non-null strings.
            bindString(2, dbPlayVideoPreview.author?.let { database.playVideoPreviewAdapter.authorAdapter.encode(it) })
            bindLong(3, database.playVideoPreviewAdapter.createDateAdapter.encode(dbPlayVideoPreview.playVideo_create_date))
            bindString(4, dbPlayVideoPreview.description?.let { database.playVideoPreviewAdapter.descriptionAdapter.encode(it) })
            bindString(5, dbPlayVideoPreview.playVideo_site_id)
            bindString(6, dbPlayVideoPreview.playVideo_status)
            bindString(7, database.playVideoPreviewAdapter.thumbnailsAdapter.encode(dbPlayVideoPreview.playVideo_thumbnails))
            bindString(8, database.playVideoPreviewAdapter.titleAdapter.encode(dbPlayVideoPreview.playVideo_title))
            bindLong(9, database.playVideoPreviewAdapter.updateDateAdapter.encode(dbPlayVideoPreview.playVideo_update_date))
            // Widened to Long for binding; reading narrows it back with toInt.
            bindLong(10, dbPlayVideoPreview.viewCount.toLong())
            bindString(11, dbPlayVideoPreview.organizationId)
            bindLong(12, dbPlayVideoPreview.duration)
        }
        // Notifies after the write so observers of single videos, the selectAll list and gallery
        // reads all re-query; the gallery read is included because it joins this table.
        notifyQueries(2119911673) {
            database.videoDao.selectById + database.videoDao.selectAll +
                database.playVideoPreviewDao.selectAllBySiteId
        }
    }

    override fun deleteAll() {
        // Empties the table but leaves dbGalleryVideo links in place, so gallery reads then return
        // no rows through the join.
        driver.execute(1171437847, "DELETE\nFROM dbPlayVideoPreview", 0)
        notifyQueries(1171437847) {
            database.videoDao.selectById + database.videoDao.selectAll +
                database.playVideoPreviewDao.selectAllBySiteId
        }
    }

    /**
     * Keeps the video id so a re-execution after notification binds the same value.
     */
    private inner class SelectByIdQuery<out T : Any>(
        public val videoId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(selectById, mapper) {
        /**
         * SQLite treats == the same as =.
         */
        override fun execute(): SqlCursor = driver.executeQuery(-1465669139, "SELECT *\nFROM dbPlayVideoPreview\nWHERE playVideo_id == ?", 1) {
            bindString(1, videoId)
        }

        override fun toString(): String = "PlayVideoPreview.sq:selectById"
    }
}
