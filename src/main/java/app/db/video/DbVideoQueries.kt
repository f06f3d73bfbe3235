/*
 * Writes video rows to the dbVideo table through a SQLDelight driver. It converts typed fields to
 * strings with the adapters from DbVideo.DbVideoAdapter.
 */
package app.db.video

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class DbVideoQueries(
    driver: SqlDriver,
    private val dbVideoAdapter: DbVideo.DbVideoAdapter
) : TransacterImpl(driver) {
    
    fun insertDbVideo(dbVideo: DbVideo) {
        // INSERT OR REPLACE overwrites any existing row that conflicts on a key, so re-inserting
        // the same video updates it. The 11 placeholders map to bind indices 0 through 10.
        driver.execute(1828438572, "INSERT OR REPLACE INTO dbVideo (video_id, video_type, video_title, video_description, video_thumbnail, video_created_at, video_duration, video_number_of_views, video_author_id, video_site, video_parent) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 11) {
            bindString(0, dbVideo.video_id)
            bindString(1, dbVideoAdapter.video_typeAdapter.encode(dbVideo.video_type))
            bindString(2, dbVideo.video_title)
            bindString(3, dbVideo.video_description)
            // The adapter runs only for a non-null thumbnail; a null thumbnail is bound as SQL
            // NULL. The same pattern applies to created_at and site.
            bindString(4, dbVideo.video_thumbnail?.let { dbVideoAdapter.video_thumbnailAdapter.encode(it) })
            bindString(5, dbVideo.video_created_at?.let { dbVideoAdapter.video_created_atAdapter.encode(it) })
            bindLong(6, dbVideo.video_duration)
            bindLong(7, dbVideo.video_number_of_views)
            bindString(8, dbVideo.video_author_id)
            bindString(9, dbVideo.video_site?.let { dbVideoAdapter.video_siteAdapter.encode(it) })
            bindString(10, dbVideoAdapter.video_parentAdapter.encode(dbVideo.video_parent))
        }
        // The same identifier as the execute call is used here. Listeners on dbVideo are notified
        // so that observing queries re-run and see the new or replaced row.
        notifyQueries(1828438572) { emit ->
            emit("dbVideo")
        }
    }
}
