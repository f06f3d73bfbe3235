package app.playvideo

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * The stored video previews (dbPlayVideoPreview), as PlayVideoPreviewRepository uses them.
 */
interface PlayVideoPreviewQueriesApi : Transacter {
    fun observeById(videoId: String): Query<PlayVideoPreview>

    fun insert(dbPlayVideoPreview: PlayVideoPreview)

    fun deleteAll()
}
