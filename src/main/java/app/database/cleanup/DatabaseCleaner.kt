/*
 * Empties local storage through sixteen calls on fifteen collaborators in a fixed order; the
 * content stream source is called twice. The secondary constructor builds every collaborator over
 * the container's single local store, three of them as separate ContentWriter instances. Any
 * exception ends the sequence at the step that threw and leaves later sources uncleared. The
 * exception is then reported to the log monitor instead of reaching the caller.
 */
package app.database.cleanup

import app.blocklist.BlockListRepository
import app.blocklist.FeedView
import app.core.AppContainer
import app.data.AlertLocalDataSource
import app.data.PageRepository
import app.database.DorbeRoLocalDataSource
import app.reactions.ArticleLocalDataSource
import app.enrollment.EnrollmentRepository
import app.enrollment.ItemRepository
import app.highlight.ImageCache
import app.highlight.ImageLocalDataSource
import app.listeners.DatabaseResetter
import app.listeners.UpdateListener
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.conversation.ConversationActions
import app.conversation.SpaceSyncImpl
import app.post2.ScopedCleanup
import app.registration.EventLocalDataSource
import app.registration.EventRegistrationRepository
import app.shortcuts.ContentSource
import app.shortcuts.DatabaseShortcutRepository
import app.store2.DataSource
import app.store2.SessionStoreImpl
import app.sync.ContentWriter
import app.stream3.ContentStreamLocalDataSource
import app.stream3.StreamStore
import app.user.storage.UserLocalDataSource
import app.user.storage.UserRepositoryImpl
import data.directory.DirectoriesLocalDataSource
import data.directory.DirectoryRepositoryImpl

/**
 * Class in charge of flushing all caches associated with the database
 *
 */
class DatabaseCleaner(private val journeysLocalDataSource: ItemRepository,
                      private val dorbeRoLocalDataSource: DorbeRoLocalDataSource,
                      private val valdeNorLocalDataSource: FeedView,
                      private val postLocalDataSource: ScopedCleanup,
                      private val eventLocalDataSource: EventLocalDataSource,
                      private val articleLocalDataSource: ArticleLocalDataSource,
                      private val userLocalDataSource: UserLocalDataSource,
                      private val spacesLocalDataSource: ConversationActions,
                      private val imageLocalDataSource: ImageLocalDataSource,
                      private val contentStreamLocalDataSource: ContentStreamLocalDataSource,
                      private val directoriesLocalDataSource: DirectoriesLocalDataSource,
                      private val mobileConfigurationLocalDataSource: DataSource,
                      private val alertLocalDataSource: AlertLocalDataSource,
                      private val shortcutLocalDataSource: ContentSource,
                      private val reportLocalDataSource: UpdateListener) {

    /**
     * Constructor with coretoolbox as parameter to initialise all local datasources
     *
     * @property coreToolbox class containing all instanciated local datasources
     */
    constructor(coreToolbox: AppContainer) : this(
        EnrollmentRepository(coreToolbox.localStore),
        ContentWriter(coreToolbox.localStore),
        BlockListRepository(coreToolbox.localStore),
        ContentWriter(coreToolbox.localStore),
        EventRegistrationRepository(coreToolbox.localStore),
        ContentWriter(coreToolbox.localStore),
        UserRepositoryImpl(coreToolbox.localStore),
        SpaceSyncImpl(coreToolbox.localStore),
        ImageCache(coreToolbox.localStore),
        StreamStore(coreToolbox.localStore),
        DirectoryRepositoryImpl(coreToolbox.localStore),
        SessionStoreImpl(coreToolbox.localStore),
        PageRepository(coreToolbox.localStore),
        DatabaseShortcutRepository(coreToolbox.localStore),
        DatabaseResetter(coreToolbox.localStore))

    /**
     * Clear all the data in the database
     */
    fun clearDatabase() {
        // One try covers all calls, so a failure is not isolated to its own source: if the user
        // source throws, the spaces, image, stream, directory, configuration, alert, shortcut and
        // report steps are all skipped.
        try {
            journeysLocalDataSource.clearAll()
            dorbeRoLocalDataSource.clearAll()
            // Like the shortcut step, this step calls refresh rather than a clearing method, so
            // what it removes depends on that implementation.
            valdeNorLocalDataSource.refresh()
            postLocalDataSource.release()
            articleLocalDataSource.flush()
            eventLocalDataSource.flushEvents()
            userLocalDataSource.clearAll()
            spacesLocalDataSource.clearCache()
            imageLocalDataSource.deleteAll()
            // deleteAll runs first and clearCache second, and both are skipped if an earlier call
            // throws.
            contentStreamLocalDataSource.deleteAll()
            contentStreamLocalDataSource.clearCache()
            directoriesLocalDataSource.clearDirectories()
            mobileConfigurationLocalDataSource.reset()
            alertLocalDataSource.clearAll()
            shortcutLocalDataSource.refresh()
            // Runs last, so it is reached only after every earlier step has finished without
            // throwing.
            reportLocalDataSource.onUpdate()
        } catch(exception: Exception) {
            // Wraps the caught exception with ERROR severity and the STORAGE category, so the
            // report keeps the original cause.
            val log = Log2("Error clearing database", ErrorSeverity.ERROR, ErrorCategory.STORAGE,
                exception)
            // The monitor is nullable: with none registered the report is skipped, and because
            // nothing is rethrown the failure goes unnoticed.
            LogMonitorRegistry.monitor?.report(log)
        }
    }
}
