/*
 * Holds one row of the dbVideo table, with properties named after its columns. The nested adapter
 * bundle supplies string encoders for the five column types that are not plain strings or longs,
 * and DbVideoQueries applies them when binding values.
 */
package app.db.video

import app.cash.sqldelight.ColumnAdapter
import app.time.Timestamp
import storage.common.DbBlockType
import storage.common.DbParent
import storage.common.PageSite
import storage.common.SerializedDbImage

data class DbVideo(
    val video_id: String,
    val video_type: DbBlockType,
    val video_title: String?,
    val video_description: String?,
    val video_thumbnail: SerializedDbImage?,
    val video_created_at: Timestamp?,
    val video_duration: Long,
    val video_number_of_views: Long,
    val video_author_id: String?,
    val video_site: PageSite?,
    val video_parent: DbParent
) {
    /**
     * Each adapter takes a non-null value. The nullable thumbnail, created-at and site fields
     * therefore have to be encoded only when present, while type and parent are always encoded.
     */
    class DbVideoAdapter(
        val video_typeAdapter: ColumnAdapter<DbBlockType, String>,
        val video_thumbnailAdapter: ColumnAdapter<SerializedDbImage, String>,
        val video_created_atAdapter: ColumnAdapter<Timestamp, String>,
        val video_siteAdapter: ColumnAdapter<PageSite, String>,
        val video_parentAdapter: ColumnAdapter<DbParent, String>
    )
}
