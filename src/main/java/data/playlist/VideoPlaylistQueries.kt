/*
 * Writes video playlist rows through a SqlDriver, then tells observers of the dbVideoPlaylist
 * table that it changed. insert binds all nine columns in table order and passes custom-typed
 * values through the ColumnAdapters given at construction. TransacterImpl supplies the driver and
 * notifyQueries.
 */
package data.playlist

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class VideoPlaylistQueries(
    driver: SqlDriver,
    private val dbVideoPlaylistAdapter: DbVideoPlaylist.ColumnAdapters,
) : TransacterImpl(driver) {

    fun insert(dbVideoPlaylist: DbVideoPlaylist) {
        // With INSERT OR REPLACE, a row that clashes on a unique key replaces the old one instead
        // of failing. The same identifier goes to execute and notifyQueries. Bind indexes run from
        // 0 to 8, one per placeholder.
        driver.execute(996007564, "INSERT OR REPLACE INTO dbVideoPlaylist (video_playlist_id, video_playlist_type, video_playlist_title, video_playlist_description, video_playlist_thumbnail, video_playlist_video_count, video_playlist_author_id, video_playlist_site, video_playlist_parent) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", 9) {
            bindString(0, dbVideoPlaylist.video_playlist_id)
            bindString(1, dbVideoPlaylistAdapter.video_playlist_typeAdapter.encode(dbVideoPlaylist.video_playlist_type))
            bindString(2, dbVideoPlaylist.video_playlist_title)
            bindString(3, dbVideoPlaylist.video_playlist_description)
            // A null thumbnail, and below a null site, skip the adapter and bind SQL NULL. Type
            // and parent are non-null, so they are always encoded.
            bindString(4, dbVideoPlaylist.video_playlist_thumbnail?.let { dbVideoPlaylistAdapter.video_playlist_thumbnailAdapter.encode(it) })
            bindLong(5, dbVideoPlaylist.video_playlist_video_count)
            bindString(6, dbVideoPlaylist.video_playlist_author_id)
            bindString(7, dbVideoPlaylist.video_playlist_site?.let { dbVideoPlaylistAdapter.video_playlist_siteAdapter.encode(it) })
            bindString(8, dbVideoPlaylistAdapter.video_playlist_parentAdapter.encode(dbVideoPlaylist.video_playlist_parent))
        }
        // Notify listeners of queries on the dbVideoPlaylist table
        notifyQueries(996007564) { emit ->
            emit("dbVideoPlaylist")
        }
    }
}
