/*
 * Holds one row of the dbVideoPlaylist table, with properties named as the stored columns, plus
 * the adapters that convert its non-text column types to and from strings.
 */
package data.playlist

import app.cash.sqldelight.ColumnAdapter
import storage.common.DbBlockType
import storage.common.DbParent
import storage.common.PageSite
import storage.common.SerializedDbImage

data class DbVideoPlaylist(
    val video_playlist_id: String,
    val video_playlist_type: DbBlockType,
    val video_playlist_title: String?,
    val video_playlist_description: String?,
    val video_playlist_thumbnail: SerializedDbImage?,
    val video_playlist_video_count: Long?,
    val video_playlist_author_id: String?,
    val video_playlist_site: PageSite?,
    val video_playlist_parent: DbParent,
) {
    /**
     * Four adapters, one per column whose type is not a plain string or number. Each one maps its
     * value to a String for storage.
     */
    class ColumnAdapters(
        val video_playlist_typeAdapter: ColumnAdapter<DbBlockType, String>,
        val video_playlist_thumbnailAdapter: ColumnAdapter<SerializedDbImage, String>,
        val video_playlist_siteAdapter: ColumnAdapter<PageSite, String>,
        val video_playlist_parentAdapter: ColumnAdapter<DbParent, String>,
    )
}
