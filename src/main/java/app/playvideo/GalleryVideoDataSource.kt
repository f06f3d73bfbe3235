/*
 * Stores each site's ordered gallery of video ids in the app database and reads it back as
 * previews, serving two cache interfaces from the same queries. Writes turn ids into positioned
 * GalleryVideo rows inside one transaction. Reads observe a site's rows and map them to previews
 * on the IO dispatcher. The second interface's methods delegate to the first's.
 */
package app.playvideo

import app.database4.AppDatabase
import app.helpers.DispatcherProvider
import app.player2.GalleryLocalDataSource
import app.player2.MediaCache
import app.video.mapper.toDetail
import app.video.state.PlayVideoPreview
import com.squareup.sqldelight.runtime.coroutines.asFlow
import com.squareup.sqldelight.runtime.coroutines.mapToList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class GalleryVideoDataSource(
    private val dispatchers: DispatcherProvider,
    private val database: AppDatabase
): MediaCache, GalleryLocalDataSource {
    override fun saveItems(organizationId: String, siteId: String, videoIds: List<String>, startingPosition: Int) {
        // Positions count up from startingPosition, so ids [a, b] saved at 5 get positions 5 and
        // 6.
        val galleryVideos = videoIds.mapIndexed { index, playVideoId ->
            GalleryVideo(playVideoId, siteId, organizationId, index + startingPosition)
        }
        // One transaction makes the batch all-or-nothing, and observers of the site see it as a
        // single change.
        database.transaction {
            galleryVideos.forEach {
                database.getPlayVideoPreviewDao().insert(it)
            }
        }
    }


    override fun loadItem(organizationId: String, siteId: String): Flow<List<PlayVideoPreview>> {
        // Rows whose toDetail gives null are dropped, and flowOn moves both the query and this
        // mapping onto the IO dispatcher.
        return database.getPlayVideoPreviewDao().observeBySite(siteId, organizationId)
            .asFlow()
            .mapToList()
            .map { dbs ->
                dbs.mapNotNull { db ->
                    db.toDetail()
                }
            }
            .flowOn(dispatchers.io())
    }

    override fun removeItem(organizationId: String, siteId: String) {
        database.getPlayVideoPreviewDao().deleteBySite(siteId, organizationId)
    }

    override fun clear() {
        database.getPlayVideoPreviewDao().deleteAll()
    }

    // PlayVideoUseCase's gallery store: the stored order of a site's videos, read as their ids.
    override fun observeVideoIds(organizationId: String, siteId: String): Flow<List<String>> =
        loadItem(organizationId, siteId).map { videos -> videos.map { it.id } }

    override fun insert(organizationId: String, siteId: String, videoIds: List<String>, position: Int) =
        saveItems(organizationId, siteId, videoIds, position)

    override fun clear(organizationId: String, siteId: String) = removeItem(organizationId, siteId)
}
