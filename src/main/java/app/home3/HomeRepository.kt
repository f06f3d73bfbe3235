package app.home3

import app.config.BookmarkFeature
import app.config.ConfigState
import app.config3.ConfigDataSource
import app.config3.ConfigResult
import app.defaults.defaultConfigurations
import app.directories.DirectoriesRemoteDataSource
import app.directories.DirectoriesResult
import app.directories.DirectoryResult
import app.error.RequestContext
import app.error.Session
import app.feature2.Feature
import app.feature2.FeatureKind
import app.features.FavoritesFeature
import app.home2.FeedItem
import app.item.mapItem
import app.item.mapSection
import app.mc.model.ErrorMessage
import app.media.DirectoryEntry
import app.media.DirectoryId
import app.mobileconfig2.ConfigScope
import app.customer.MobileConfiguration
import app.mobileconfig2.NavigationModule
import app.mobileconfig2.findFeatureByKind
import app.shelf.isSectionShelfEnabled
import app.shortcuts.ContentSource
import app.store2.DataSource
import data.directory.DirectoriesLocalDataSource
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeRepository(
    private val localDataSource: DataSource,
    private val remoteDataSource: ConfigDataSource,
    private val directoriesRemoteDataSource: DirectoriesRemoteDataSource,
    private val directoriesLocalDataSource: DirectoriesLocalDataSource,
    private val shortcutsLocalDataSource: ContentSource,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    private val computingContext: CoroutineContext = Dispatchers.Default,
    private val featuresManager: FavoritesFeature,
) : BookmarkFeature {
    override suspend fun loadCachedSections(): List<MobileConfiguration> = localDataSource.getStore()

    override suspend fun fetchSections(requestContext: RequestContext, session: Session, cursor: String): ConfigState =
        withContext(computingContext) {
            when (
                val result = withContext(ioContext) {
                    remoteDataSource.fetch(requestContext.token, session.token, cursor)
                }
            ) {
                is ConfigResult.EmptyResult -> {
                    // With no cached configuration, the defaults are stored and returned so later
                    // calls find a cache. Otherwise only the single cached configuration is
                    // returned.
                    val configuration = localDataSource.getCache()
                    val configurations = if (configuration == null) {
                        val defaults = defaultConfigurations()
                        localDataSource.load(defaults)
                        defaults
                    } else {
                        listOf(configuration)
                    }
                    ConfigState.EmptyState(configurations)
                }

                is ConfigResult.ErrorResult -> {
                    // Same fallback as the empty case; the error details are passed along with the
                    // configurations.
                    val configuration = localDataSource.getCache()
                    val configurations = if (configuration == null) {
                        val defaults = defaultConfigurations()
                        localDataSource.load(defaults)
                        defaults
                    } else {
                        listOf(configuration)
                    }
                    ConfigState.ErrorState(
                        configs = configurations,
                        errorState = ErrorMessage(result.errorCode, result.errorMsg, result.errorInfo),
                    )
                }

                is ConfigResult.SuccessResult -> {
                    val configurations = result.items

                    // Only the configuration with the highest priority drives shortcuts. An empty
                    // item list gives null and skips both steps but is still stored.
                    val highestPriorityConfig = configurations.maxByOrNull { it.priority }

                    // Shortcuts are refreshed and directories synced before the new configurations
                    // are stored, so syncSelectedDirectory still compares against the previous
                    // cache. Moving the load above these calls would make the cache check see the
                    // new configuration.
                    if (highestPriorityConfig != null) {
                        refreshShortcuts(highestPriorityConfig)
                        syncSelectedDirectory(highestPriorityConfig)
                    }
                    localDataSource.load(configurations)
                    ConfigState.SuccessState(configurations)
                }
            }
        }

    private suspend fun syncSelectedDirectory(config: MobileConfiguration): Unit = withContext(computingContext) {
        val findDirectoryShortcut = { cfg: MobileConfiguration ->
            cfg.mainFeatures
                .filterIsInstance<NavigationModule.Homepage>()
                .firstOrNull()
                ?.sections
                ?.filterIsInstance<FeedItem.DirectoryShortcut>()
                ?.firstOrNull()
        }

        // Directory entries are only synced when the cached configuration has no directory shortcut
        val cached = localDataSource.getCache()
        // A cached configuration that already has a directory shortcut skips the sync, so entries
        // are fetched only when the cache has none or no cache exists yet.
        val cachedShortcut = cached?.let(findDirectoryShortcut)
        if (cached != null && cachedShortcut != null) {
            return@withContext
        }

        val target = findDirectoryShortcut(config) ?: return@withContext
        syncDirectoryEntries(target, config)
    }

    private suspend fun syncDirectoryEntries(
        directoryShortcut: FeedItem.DirectoryShortcut,
        config: MobileConfiguration,
    ): Unit = withContext(computingContext) {
        // 加载选中目录的条目
        val directoryItems = directoryShortcut.directoryId?.let { directoryId ->
            loadDirectoryItems(DirectoryId(directoryId)).sortedWith(
                compareByDescending<DirectoryEntry> { it.isFavorite }
                    .thenBy { it.name?.asString() ?: "" },
            )
        }

        // Built-in sections are always offered; the others only when configured for Explore
        val sectionItems = FeatureKind.entries
            .filter {
                when (it) {
                    // These kinds are kept whatever the configuration says; every other kind needs
                    // a matching feature in the Explore scope.
                    FeatureKind.HISTORY,
                    FeatureKind.INVITE_MY_COLLEAGUES,
                    FeatureKind.JOURNEYS,
                    FeatureKind.SAVED_ITEMS,
                    -> true

                    else -> findFeatureByKind(it, config, ConfigScope.EXPLORE) != null
                }
            }
            .map { mapSection(it, config) }
            .filter {
                // Directory features are never kept here, because directory shortcuts come from
                // the loaded entries instead.
                when (it) {
                    is Feature.AppFeature -> it.isSectionShelfEnabled(featuresManager)
                    is Feature.ModuleFeature -> it.isSectionShelfEnabled(featuresManager)
                    is Feature.Directory -> false
                }
            }

        // Directory entries come first, so with six or more entries the section shortcuts are cut
        // off by take(MAX_SHORTCUTS).
        val shortcuts = (directoryItems?.map(::mapItem) ?: emptyList()) + sectionItems
        shortcutsLocalDataSource.submitItems(shortcuts.take(MAX_SHORTCUTS))
    }

    private fun refreshShortcuts(config: MobileConfiguration) {
        val directoryShortcut = config.mainFeatures
            .filterIsInstance<NavigationModule.Homepage>()
            .firstOrNull()
            ?.sections
            ?.filterIsInstance<FeedItem.DirectoryShortcut>()
            ?.firstOrNull()

        val directoryItems = directoryShortcut
            ?.directoryId
            ?.let { directoriesLocalDataSource.getDirectoryEntries(DirectoryId(it)) }

        // Without a directory shortcut the stored items are refreshed as they are, and no
        // filtering happens.
        if (directoryShortcut == null) {
            shortcutsLocalDataSource.refresh()
            return
        }

        val submittableItems = shortcutsLocalDataSource.observeItems(config)
            .filter { item ->
                when (item) {
                    is Feature.ModuleFeature -> {
                        // A module feature with no type, or whose kind has no Explore feature in
                        // this configuration, is dropped.
                        item.type?.let {
                            findFeatureByKind(it, config, ConfigScope.EXPLORE)
                        } != null
                    }

                    is Feature.Directory -> {
                        // A directory item is kept only if its type matches an entry stored
                        // locally for the shortcut's directory. When the shortcut has no
                        // directoryId, every directory item is dropped.
                        directoryItems?.any { it.id.value == item.directoryType } == true
                    }

                    is Feature.AppFeature -> true
                }
            }

        shortcutsLocalDataSource.submitItems(submittableItems)
    }

    private suspend fun loadDirectoryItems(
        directoryId: DirectoryId,
    ): List<DirectoryEntry> = withContext(computingContext) {
        val directoryResult = directoriesRemoteDataSource.loadDirectory(directoryId)
        // Any non-success directory result yields an empty list, and nothing is written locally in
        // that case.
        if (directoryResult !is DirectoryResult.DirectorySuccess) {
            return@withContext emptyList()
        }

        directoriesLocalDataSource.runInTransaction {
            directoriesLocalDataSource.saveDirectory(directoryResult.directory)
        }

        val directoryItems = mutableListOf<DirectoryEntry>()
        var cursor: String? = null
        // The first page is requested with a null cursor.
        var remote = directoriesRemoteDataSource.loadDirectories(
            directoryId = directoryId,
            trackPagination = false,
            cursor = cursor,
        )

        // Pages are followed until none is left or the cursor stops changing
        var loaded = true
        while (loaded) {
            loaded = when (val page = remote) {
                is DirectoriesResult.DirectoriesSuccess -> {
                    directoriesLocalDataSource.runInTransaction {
                        directoriesLocalDataSource.saveEntries(page.directoriesEntry)
                    }
                    directoryItems.addAll(page.directoriesEntry)

                    // Stops when the server says there are no more pages or returns the cursor
                    // just sent, so a cursor that never advances cannot loop forever. Each page is
                    // saved locally before the next request.
                    if (!page.hasMore || cursor == page.cursor) {
                        false
                    } else {
                        cursor = page.cursor
                        true
                    }
                }

                is DirectoriesResult.DirectoriesError -> false
            }

            if (loaded) {
                remote = directoriesRemoteDataSource.loadDirectories(
                    directoryId = directoryId,
                    trackPagination = false,
                    cursor = cursor,
                )
            }
        }
        directoryItems
    }
}

/**
 * Upper bound on the number of shortcut items submitted in one call.
 */
private const val MAX_SHORTCUTS = 6
