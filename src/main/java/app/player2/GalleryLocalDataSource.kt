package app.player2

import kotlinx.coroutines.flow.Flow

/** The ordered video ids of an organisation's gallery for one site, as stored on the device. */
interface GalleryLocalDataSource {
    fun observeVideoIds(organizationId: String, siteId: String): Flow<List<String>>

    /** Stores the ids from this position on. */
    fun insert(organizationId: String, siteId: String, videoIds: List<String>, position: Int)

    fun clear(organizationId: String, siteId: String)
}
