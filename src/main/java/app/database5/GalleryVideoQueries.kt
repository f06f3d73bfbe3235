/*
 * Maps the dbGalleryVideo table, which stores an ordered position for each video id within a site
 * and organization, onto SQL. It offers an ordered read that joins those links to
 * dbPlayVideoPreview rows, plus inserting and deleting links. Reads go through
 * SelectAllBySiteIdQuery, which registers in the selectAllBySiteId listener list once observed.
 * Each write runs its statement through the driver and then notifies the query list reached
 * through database.playVideoPreviewDao, so observers re-run. observeBySite is the typed entry
 * point, and selectAllBySiteId accepts any row mapper.
 */
package app.database5

import app.db2.DbInstant
import app.playvideo.GalleryVideo
import app.playvideo.GalleryVideoQueriesApi
import app.playvideo.PlayVideoPreview
import com.calvinor.android.database.model.DbLocalizedString2
import com.calvinor.android.features.user.directory.data.model.DbUserSimpleSerializable
import com.calvinor.android.features.video.data.model.DbPlayVideoThumbnail
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * The AppDatabaseImpl supplies column adapters and access to other query objects' listener lists,
 * and the driver executes the SQL. TransacterImpl contributes transactions and notifyQueries.
 */
internal class GalleryVideoQueries(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver,
) : TransacterImpl(driver), GalleryVideoQueriesApi {
    /**
     * Listener list shared by live SelectAllBySiteIdQuery instances; a Query adds itself here when
     * it gains a listener, and notifyQueries walks such lists to tell observers the data changed.
     */
    val selectAllBySiteId: MutableList<Query<*>> = copyOnWriteList()

    /**
     * The lambda names the row's columns siteId_ and organizationId_ so they do not shadow the
     * function's own siteId and organizationId parameters.
     */
    override fun observeBySite(siteId: String, organizationId: String): Query<PlayVideoPreview> = selectAllBySiteId(siteId, organizationId) { _id, author, createDate, description, siteId_, status, thumbnails, title, updateDate, viewCount, organizationId_, duration ->
        PlayVideoPreview(
            _id,
            author,
            createDate,
            description,
            siteId_,
            status,
            thumbnails,
            title,
            updateDate,
            viewCount,
            organizationId_,
            duration
        )
    }

    /**
     * Reads columns by index in dbPlayVideoPreview's column order, 0 through 11. Nullable author,
     * description and organizationId pass null through, while !! on every other column throws if
     * it holds NULL. viewCount is stored as a 64-bit integer and narrowed with toInt, which keeps
     * only the low 32 bits.
     */
    fun <T : Any> selectAllBySiteId(siteId: String, organizationId: String, mapper: (id: String, author: DbUserSimpleSerializable?, createDate: DbInstant, description: DbLocalizedString2?, siteId: String, status: String, thumbnails: List<DbPlayVideoThumbnail>, title: DbLocalizedString2, updateDate: DbInstant, viewCount: Int, organizationId: String?, duration: Long) -> T): Query<T> = SelectAllBySiteIdQuery(siteId, organizationId) { cursor ->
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
     * Removes only the gallery links for this site and organization; the dbPlayVideoPreview rows
     * themselves stay.
     */
    override fun deleteBySite(siteId: String, organizationId: String) {
        // The integer is the statement identifier SQLDelight uses to cache the prepared statement
        // and to key the matching notification; the last argument is the number of bound
        // parameters.
        driver.execute(-1287713528, "DELETE\nFROM dbGalleryVideo\nWHERE site_id = ?\nAND organization_id = ?", 2) {
            bindString(1, siteId)
            bindString(2, organizationId)
        }
        // Runs after the delete so observers re-query and see the shortened list; inside a
        // transaction the notification waits until commit.
        notifyQueries(-1287713528) { database.playVideoPreviewDao.selectAllBySiteId }
    }

    /**
     * The INSERT names no columns, so values bind in table column order: video id, site id,
     * organization id, position. A row that conflicts with a uniqueness constraint is replaced
     * rather than rejected.
     */
    override fun insert(dbGalleryVideo: GalleryVideo) {
        driver.execute(-806402095, "INSERT OR REPLACE INTO dbGalleryVideo\nVALUES (?, ?, ?, ?)", 4) {
            bindString(1, dbGalleryVideo.video_id)
            bindString(2, dbGalleryVideo.site_id)
            bindString(3, dbGalleryVideo.organization_id)
            bindLong(4, dbGalleryVideo.position.toLong())
        }
        notifyQueries(-806402095) { database.playVideoPreviewDao.selectAllBySiteId }
    }

    override fun deleteAll() {
        // Clears every gallery link for all sites, again leaving previews untouched.
        driver.execute(1520744943, "DELETE\nFROM dbGalleryVideo", 0)
        notifyQueries(1520744943) { database.playVideoPreviewDao.selectAllBySiteId }
    }

    /**
     * Holds the bound site and organization so each re-execution after a notification repeats the
     * same filter.
     */
    private inner class SelectAllBySiteIdQuery<out T : Any>(
        public val siteId: String,
        public val organizationId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(selectAllBySiteId, mapper) {
        /**
         * The inner JOIN drops gallery links with no preview that matches on both id and
         * organization. ORDER BY position returns links stored with positions 2, 0, 1 in the order
         * 0, 1, 2.
         */
        override fun execute(): SqlCursor = driver.executeQuery(166220055, "SELECT dbPlayVideoPreview.*\nFROM dbGalleryVideo\nJOIN dbPlayVideoPreview\n    ON dbGalleryVideo.video_id = dbPlayVideoPreview.playVideo_id\n    AND dbGalleryVideo.organization_id = dbPlayVideoPreview.playVideo_organization_id\n\nWHERE dbGalleryVideo.site_id = ?\nAND dbGalleryVideo.organization_id = ?\nORDER BY position ASC", 2) {
            bindString(1, siteId)
            bindString(2, organizationId)
        }

        override fun toString(): String = "GalleryVideo.sq:selectAllBySiteId"
    }
}
