package app.playvideo

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * The gallery's order of videos per site and organisation (dbGalleryVideo), read joined with the
 * video previews, as GalleryVideoDataSource uses it.
 */
interface GalleryVideoQueriesApi : Transacter {
    fun observeBySite(siteId: String, organizationId: String): Query<PlayVideoPreview>

    fun deleteBySite(siteId: String, organizationId: String)

    fun insert(dbGalleryVideo: GalleryVideo)

    fun deleteAll()
}
