/*
 * Fetches the mobile configuration for an organization, session and package, keeps the local store
 * filled with it, and keeps the stored shortcut list in line with it. fetchSections calls the
 * remote source on the IO context and turns each result into a ConfigState. On Empty or Error it
 * falls back to the cached configuration or, when there is none, to built-in defaults, which it
 * also loads. On Success it picks the configuration with the highest priority, filters the current
 * shortcuts against it and may rebuild them from a downloaded directory. Only after that are the
 * new configurations loaded, so both steps still see the older cache.
 */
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
import app.home2.FeedItem
import app.item.mapItem
import app.item.mapSection
import app.mc.model.ErrorMessage
import app.media.DirectoryEntry
import app.media.DirectoryId
import app.mobileconfig2.ConfigScope
import app.mobileconfig2.MobileConfiguration
import app.mobileconfig2.NavigationModule
import app.mobileconfig2.findFeatureByKind
import app.navigation5.isTabEnabled
import app.navigation5.isTabEnabledForCollection
import app.shortcuts.ContentSource
import app.store2.DataSource
import data.directory.DirectoriesLocalDataSource
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext
import navigation.FavoritesFeature

/**
 * ioContext is used only for the remote configuration request; every other step, directory
 * downloads included, runs on computingContext.
 */
class HomeRepository(
    private val localDataSource: DataSource,
    private val remoteDataSource: ConfigDataSource,
    private val directoriesRemoteDataSource: DirectoriesRemoteDataSource,
    private val directoriesLocalDataSource: DirectoriesLocalDataSource,
    private val shortcutsLocalDataSource: ContentSource,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    private val computingContext: CoroutineContext = Dispatchers.Default,
    private val featureFlags: FavoritesFeature,
) : BookmarkFeature {
    // The store gives null while it holds no configuration; the use case's flow carries configurations.
    override fun getMobileConfigurations(): Flow<MobileConfiguration> = localDataSource.getStore().filterNotNull()

    /**
     * The returned state always carries a list of configurations: the cached one, the defaults, or
     * exactly what the remote source returned, even if that list is empty.
     */
    override suspend fun fetchSections(requestContext: RequestContext, session: Session, packageName: String): ConfigState =
        withContext(computingContext) {
            when (
                val result = withContext(ioContext) {
                    remoteDataSource.fetchConfiguration(requestContext.organizationId, session.id, packageName)
                }
            ) {
                is ConfigResult.Empty -> {
                    // With no cached configuration, the defaults are written to the local data
                    // source as well as returned, so the next Empty or Error result finds a cache.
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

                is ConfigResult.Error -> {
                    // Same fallback as the Empty case, but the remote error code, message and info
                    // are passed on with it.
                    val configuration = localDataSource.getCache()
                    val configurations = if (configuration == null) {
                        val defaults = defaultConfigurations()
                        localDataSource.load(defaults)
                        defaults
                    } else {
                        listOf(configuration)
                    }
                    ConfigState.ErrorState(
                        mobileConfigurations = configurations,
                        error = ErrorMessage(result.errorCode, result.errorMsg, result.errorInfo),
                    )
                }

                is ConfigResult.Success -> {
                    val configurations = result.items

                    // maxByOrNull keeps the first of several equal priorities and gives null for
                    // an empty list; in that case no shortcut work is done, but the empty list is
                    // still loaded.
                    val highestPriorityConfig = configurations.maxByOrNull { it.priority }

                    if (highestPriorityConfig != null) {
                        // refreshShortcuts runs before syncSelectedDirectory, so a rebuilt list
                        // from the directory sync replaces the filtered one.
                        refreshShortcuts(highestPriorityConfig)
                        syncSelectedDirectory(highestPriorityConfig)
                    }
                    // Loading only after the sync matters: syncSelectedDirectory reads getCache()
                    // to decide whether to sync, and must see the previous configuration, not this
                    // one.
                    localDataSource.load(configurations)
                    ConfigState.SuccessState(configurations)
                }
            }
        }

    private suspend fun syncSelectedDirectory(config: MobileConfiguration): Unit = withContext(computingContext) {
        // The same lookup is applied to the cached and to the new configuration: the first
        // directory shortcut in the first Homepage module, or null at any missing step.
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
        val cachedShortcut = cached?.let(findDirectoryShortcut)
        if (cached != null && cachedShortcut != null) {
            return@withContext
        }

        // If the new configuration has no directory shortcut either, the shortcut list is left as
        // refreshShortcuts made it.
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
                    .thenBy { it.name?.compute() ?: "" },
            )
        }

        // Built-in sections are always offered; the others only when configured for Explore
        val sectionItems = FeatureKind.entries
            .filter {
                when (it) {
                    FeatureKind.HISTORY,
                    FeatureKind.INVITE_MY_COLLEAGUES,
                    FeatureKind.JOURNEYS,
                    FeatureKind.SAVED_ITEMS,
                    -> true

                    else -> config.findFeatureByKind(it, ConfigScope.EXPLORE) != null
                }
            }
            .mapNotNull { it.mapSection(config) }
            .filter {
                // Directory features coming from mapSection are always dropped here; directory
                // shortcuts come only from the loaded entries.
                when (it) {
                    is Feature.AppFeature -> it.isTabEnabled(featureFlags)
                    is Feature.ModuleFeature -> it.isTabEnabledForCollection(featureFlags)
                    is Feature.Directory -> false
                }
            }

        // Directory entries come before the sections, so they win the cap: with 4 entries and 3
        // sections, 7 items are built and the last section is cut.
        val shortcuts = (directoryItems?.map { it.mapItem() } ?: emptyList()) + sectionItems
        // MAX_SHORTCUTS limits only this rebuild; refreshShortcuts submits its filtered list
        // without a cap.
        shortcutsLocalDataSource.submitItems(shortcuts.take(MAX_SHORTCUTS))
    }

    private fun refreshShortcuts(config: MobileConfiguration) {
        val directoryShortcut = config.mainFeatures
            .filterIsInstance<NavigationModule.Homepage>()
            .firstOrNull()
            ?.sections
            ?.filterIsInstance<FeedItem.DirectoryShortcut>()
            ?.firstOrNull()

        // Reads entries already stored locally; nothing is fetched from the network here.
        val directoryItems = directoryShortcut
            ?.directoryId
            ?.let { directoriesLocalDataSource.getDirectories(DirectoryId(it)) }

        // Without a directory shortcut the list is refreshed as a whole instead of filtered.
        if (directoryShortcut == null) {
            shortcutsLocalDataSource.refresh()
            return
        }

        val submittableItems = shortcutsLocalDataSource.currentItems(config)
            .filter { item ->
                when (item) {
                    is Feature.ModuleFeature -> {
                        // A module feature survives only if it has a type and that kind is
                        // configured for Explore in the new configuration.
                        item.type?.let {
                            config.findFeatureByKind(it, ConfigScope.EXPLORE)
                        } != null
                    }

                    is Feature.Directory -> {
                        // A directory item is kept only if it is an entry stored locally for
                        // the shortcut's directory. When the shortcut has no directoryId, every
                        // directory item is dropped.
                        directoryItems?.any { it.id.value == item.id } == true
                    }

                    is Feature.AppFeature -> true
                }
            }

        shortcutsLocalDataSource.submitItems(submittableItems)
    }

    private suspend fun loadDirectoryItems(
        directoryId: DirectoryId,
    ): List<DirectoryEntry> = withContext(computingContext) {
        // On any result other than success nothing is stored and an empty list is returned, so
        // only sections end up as shortcuts.
        val directoryResult = directoriesRemoteDataSource.fetchDirectory(directoryId)
        if (directoryResult !is DirectoryResult.DirectorySuccess) {
            return@withContext emptyList()
        }

        // The directory record itself is stored before any of its entries.
        directoriesLocalDataSource.runInTransaction {
            directoriesLocalDataSource.insertDirectory(directoryResult.directory)
        }

        val directoryItems = mutableListOf<DirectoryEntry>()
        var cursor: String? = null
        // The first page is requested with a null cursor.
        var remote = directoriesRemoteDataSource.fetchDirectories(
            directoryId = directoryId,
            isRecursive = false,
            cursor = cursor,
        )

        // Pages are followed until none is left or the cursor stops changing
        var loaded = true
        while (loaded) {
            loaded = when (val page = remote) {
                is DirectoriesResult.DirectoriesSuccess -> {
                    // Each page is stored in its own transaction, so pages saved before a later
                    // DirectoriesError stay stored, and the entries gathered so far are still
                    // returned.
                    directoriesLocalDataSource.runInTransaction {
                        directoriesLocalDataSource.insertDirectories(page.directoriesEntry)
                    }
                    directoryItems.addAll(page.directoriesEntry)

                    // The same-cursor check stops a server that keeps returning one cursor: after
                    // requesting with cursor "a", a page that again reports "a" ends the loop
                    // instead of repeating the request.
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
                remote = directoriesRemoteDataSource.fetchDirectories(
                    directoryId = directoryId,
                    isRecursive = false,
                    cursor = cursor,
                )
            }
        }
        directoryItems
    }
}

private const val MAX_SHORTCUTS = 6
