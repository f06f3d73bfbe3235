package app.playvideo

import app.db2.DbInstant
import com.calvinor.android.database.model.DbLocalizedString2
import com.calvinor.android.features.video.data.model.DbPlayVideoThumbnail
import com.calvinor.android.features.user.directory.data.model.DbUserSimpleSerializable
import com.squareup.sqldelight.ColumnAdapter

/**
 * Flat view of one stored video preview row. Only author, description and organizationId may be
 * null.
 */
data class PlayVideoPreview(
    val playVideo_id: String,
    val author: DbUserSimpleSerializable?,
    val playVideo_create_date: DbInstant,
    val description: DbLocalizedString2?,
    val playVideo_site_id: String,
    val playVideo_status: String,
    val playVideo_thumbnails: List<DbPlayVideoThumbnail>,
    val playVideo_title: DbLocalizedString2,
    val playVideo_update_date: DbInstant,
    val viewCount: Int,
    val organizationId: String?,
    val duration: Long
) {

    /**
     * Labels follow the stored column names, so author prints as playVideo_author and viewCount as
     * playVideo_view_count.
     */
    override fun toString(): String = """
  |DbPlayVideoPreview [
  |  playVideo_id: $playVideo_id
  |  playVideo_author: $author
  |  playVideo_create_date: $playVideo_create_date
  |  playVideo_description: $description
  |  playVideo_site_id: $playVideo_site_id
  |  playVideo_status: $playVideo_status
  |  playVideo_thumbnails: $playVideo_thumbnails
  |  playVideo_title: $playVideo_title
  |  playVideo_update_date: $playVideo_update_date
  |  playVideo_view_count: $viewCount
  |  playVideo_organization_id: $organizationId
  |  playVideo_duration: $duration
  |]
  """.trimMargin()

    /**
     * Groups the column adapters that turn the non-text fields to and from their stored form: the
     * dates to and from INTEGER, the others to and from String. Author and description use one
     * adapter each, even though those properties are nullable.
     */
    class PlayVideoPreviewAdapters(
        val authorAdapter: ColumnAdapter<DbUserSimpleSerializable, String>,
        val createDateAdapter: ColumnAdapter<DbInstant, Long>,
        val descriptionAdapter: ColumnAdapter<DbLocalizedString2, String>,
        val thumbnailsAdapter: ColumnAdapter<List<DbPlayVideoThumbnail>, String>,
        val titleAdapter: ColumnAdapter<DbLocalizedString2, String>,
        val updateDateAdapter: ColumnAdapter<DbInstant, Long>,
    )
}
