/*
 * Wipes locally stored account data and image caches. clearAll walks through every injected store
 * except the image loader, and through each listed table accessor of the database, in a fixed
 * sequence that ends with the database cleaner. clearImageCaches touches only Coil's caches, so a
 * caller that wants both kinds of data gone must call both methods.
 */
package app.account

import app.account2.CalviNorLocalDataSource
import app.content2.ContentLocalDataSource
import app.comment2.CommentStore
import app.messaging.ChatCacheStore
import app.player2.MediaCache
import app.player2.VideoRepository
import app.database.cleanup.DatabaseCleaner
import app.database4.AppDatabase
import analytics.AnalyticEventStore
import saveditem.SavedItemLocalDataSource
import coil.ImageLoader

internal class LocalDataCleaner(
    private val calviNorDatabase: AppDatabase,
    private val contentLocalDataSource: ContentLocalDataSource,
    private val commentLocalDataSource: CommentStore,
    private val historyLocalDataSource: ChatCacheStore,
    private val galleryPlayVideoLocalDataSource: MediaCache,
    private val playVideoLocalDataSource: VideoRepository,
    private val analyticsLocalDataSource: AnalyticEventStore,
    private val savedItemLocalDataSource: SavedItemLocalDataSource,
    private val signOutUseCases: DatabaseCleaner,
    private val imageLoader: ImageLoader
) : CalviNorLocalDataSource {

    /**
     * Each step runs synchronously with no exception handling, so a throw from any store stops
     * every later step and leaves those stores untouched; clearDatabase runs last and is skipped
     * whenever an earlier step throws.
     */
    override fun clearAll() {
        with (calviNorDatabase) {
            mobileConfigDao.clear()
        }
        commentLocalDataSource.clear()
        with (contentLocalDataSource) {
            clear()
        }
        with (calviNorDatabase) {
            inboxDao.deleteProfiles()
            inboxDao.deleteLocalData()
            appDirectoryEntryQueryDao.clear()
            appDirectoryQueryDao.clear()
            configDao.clear()
            searchTabDao.clear()
            contentDao.save()
            accountDao.clear()
            communityQueryDao.clear()
            directoryDao.clear()
            with(documentDao) {
                clear()
            }
            communityEntryDao.clear()
            groupDao.clear()
            settingsDao.clear()
            userDao.clear()
            fileDao.clear()
            communityDao.clear()
        }
        historyLocalDataSource.clear()
        galleryPlayVideoLocalDataSource.clear()
        with (playVideoLocalDataSource) {
            clear()
        }
        analyticsLocalDataSource.clearAll()
        with (savedItemLocalDataSource) {
            clear()
        }
        signOutUseCases.clearDatabase()
    }

    override fun clearImageCaches() {
        with (imageLoader) {
            // Coil's ImageLoader exposes both caches as nullable, so a safe call skips a cache the
            // loader was built without; the disk cache is cleared before the memory cache.
            diskCache?.clear()
            memoryCache?.clear()
        }
    }
}
