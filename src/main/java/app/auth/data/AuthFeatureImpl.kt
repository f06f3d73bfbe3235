package app.auth.data

import app.auth.AuthFeature
import app.feature2.Feature
import app.feature2.FeatureKind
import app.item.mapItems
import app.item.mapSection
import app.media.DirectoryId
import app.mobileconfig2.ConfigScope
import app.mobileconfig2.findFeatureByKind
import app.navigation5.isTabEnabled
import app.navigation5.isTabEnabledForCollection
import app.shortcuts.ContentSource
import app.store2.DataSource
import data.directory.DirectoriesLocalDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import navigation.FavoritesFeature

/**
 * The homepage shortcuts over the stored ones (ServicesImpl's contentRepository): the chosen list
 * is read with the stored mobile configuration, which gives the features' titles; the features that
 * can be chosen are the built-in ones and those the configuration offers in Explore, each with its
 * feature flag on; a directory's entries can be chosen as links.
 */
class AuthFeatureImpl(
    private val shortcutsLocalDataSource: ContentSource,
    private val mobileConfigurationLocalDataSource: DataSource,
    private val directoriesLocalDataSource: DirectoriesLocalDataSource,
    private val featuresManager: FavoritesFeature,
) : AuthFeature {

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun observeShortcuts(): Flow<List<Feature>> =
        mobileConfigurationLocalDataSource.getStore()
            .flatMapLatest { configuration -> shortcutsLocalDataSource.observeState(configuration) }

    override fun observeShortcuts(directoryId: DirectoryId): Flow<List<Feature>> =
        directoriesLocalDataSource.observeDirectoryEntity(directoryId).map { it.mapItems() }

    override fun observeFeatureShortcuts(): Flow<List<Feature>> =
        mobileConfigurationLocalDataSource.getStore().map { configuration ->
            FeatureKind.entries
                .filter {
                    when (it) {
                        // These have no navigation module, so no configuration offers them.
                        FeatureKind.HISTORY,
                        FeatureKind.INVITE_MY_COLLEAGUES,
                        FeatureKind.JOURNEYS,
                        FeatureKind.SAVED_ITEMS,
                        -> true

                        else -> configuration.findFeatureByKind(it, ConfigScope.EXPLORE) != null
                    }
                }
                .mapNotNull { it.mapSection(configuration) }
                .filter {
                    when (it) {
                        is Feature.AppFeature -> it.isTabEnabled(featuresManager)
                        is Feature.ModuleFeature -> it.isTabEnabledForCollection(featuresManager)
                        is Feature.Directory -> false
                    }
                }
        }

    override suspend fun updateShortcuts(shortcuts: List<Feature>) = withContext(Dispatchers.IO) {
        shortcutsLocalDataSource.submitItems(shortcuts)
    }
}
