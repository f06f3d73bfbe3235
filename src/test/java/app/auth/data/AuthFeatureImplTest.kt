/*
 * Builds AuthFeatureImpl over the app database in memory, with the shortcut and directory
 * repositories sharing it. Its configuration source serves one fixed MobileConfiguration from a
 * state flow, and its feature switch reads a mutable set of flags. Tests write directory entries
 * and shortcut lists, then read the first value from each observe flow. Saved shortcuts come back
 * enriched: module features take the title of the matching Explore module, and directory features
 * take the stored entry's name, link and type.
 */
package app.auth.data

import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.database6.Database
import app.database7.createDatabase
import app.error.LocalizedString
import app.error.OptionalLocalizedString
import app.feature2.Feature
import app.feature2.FeatureKind
import app.media.DirectoryEntry
import app.media.DirectoryEntryId
import app.media.DirectoryEntryType
import app.media.DirectoryId
import app.mobileconfig2.ExploreModule
import app.mobileconfig2.MobileConfiguration
import app.mobileconfig2.MobileConfigurationId
import app.mobileconfig2.NavigationModule
import app.shortcuts.DatabaseShortcutRepository
import app.store2.DataSource
import data.directory.DirectoryRepositoryImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import navigation.FavoritesFeature
import navigation.FeatureFlag
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The homepage shortcuts as the program's AuthFeature keeps them in the app's database: the chosen
 * list that the shortcut management saves is what the shortcuts section observes, with the
 * configuration's titles and the stored directory entries; the features offered for choice follow
 * the configuration's Explore modules and the feature flags.
 */
@RunWith(RobolectricTestRunner::class)
class AuthFeatureImplTest {
    /**
     * A null database name gives an in-memory SQLite database, so each test instance starts with
     * empty tables.
     */
    private val database = createDatabase(AndroidSqliteDriver(Database.schema(), RuntimeEnvironment.getApplication(), null))
    private val directories = DirectoryRepositoryImpl(database)
    /**
     * A saved CONTENT_STREAM shortcut comes back carrying this same title, which ties that kind to
     * the Explore News module.
     */
    private val news = LocalizedString("en", "News", null)
    private val configuration = MutableStateFlow(
        MobileConfiguration(
            MobileConfigurationId("mc1"), "Default", 1,
            mainFeatures = listOf(NavigationModule.Communities("m1", LocalizedString("en", "Spaces", null))),
            exploreFeature = ExploreModule(LocalizedString("en", "Explore", null), true, listOf(NavigationModule.News("m2", news))),
            branding = null,
            notificationSourceSiteIds = null,
        ),
    )
    /**
     * Only getStore and getCache are served. reset and load throw, so a test fails if the feature
     * calls either of them.
     */
    private val configurations = object : DataSource {
        override fun getStore() = configuration
        override fun getCache() = configuration.value
        override fun reset() = throw UnsupportedOperationException("reset")
        override suspend fun load(keys: List<MobileConfiguration>) = throw UnsupportedOperationException("load")
    }
    /**
     * Starts empty, so every flag is off unless a test adds it.
     */
    private val enabledFlags = mutableSetOf<FeatureFlag>()
    private val shortcuts = AuthFeatureImpl(
        DatabaseShortcutRepository(database),
        configurations,
        directories,
        object : FavoritesFeature {
            override suspend fun isEnabled(featureFlag: FeatureFlag) = featureFlag in enabledFlags
        },
    )

    private fun entry(id: String, directoryId: String, name: String) = DirectoryEntry(
        DirectoryEntryId(id), DirectoryId(directoryId), OptionalLocalizedString("en", "https://$id.example.org", null),
        OptionalLocalizedString("en", name, null), null, null, false, DirectoryEntryType.LINK,
    )

    @Test
    fun theSavedShortcutsComeBackInTheirOrderWithTitlesAndEntries() = runBlocking {
        directories.insertDirectories(listOf(entry("e1", "d1", "Wiki")))

        // The directory shortcut is saved with only its id. Its name, link and type are filled
        // from the stored entry when it is read back.
        shortcuts.updateShortcuts(
            listOf(
                Feature.Directory("e1", null, null, null, null),
                Feature.ModuleFeature("content_stream", FeatureKind.CONTENT_STREAM, null),
                Feature.AppFeature("journeys", FeatureKind.JOURNEYS),
            ),
        )

        val chosen = shortcuts.observeShortcuts().first()
        // The shortcuts come back in the order they were saved.
        assertEquals(listOf("e1", "content_stream", "journeys"), chosen.map { it.id })
        val link = chosen[0] as Feature.Directory
        assertEquals(listOf("Wiki", "https://e1.example.org"), listOf(link.name?.value, link.link?.value))
        assertEquals(DirectoryEntryType.LINK, link.directoryType)
        // The module feature was saved with a null title and comes back with the News title.
        assertEquals(Feature.ModuleFeature("content_stream", FeatureKind.CONTENT_STREAM, news), chosen[1])
        assertEquals(Feature.AppFeature("journeys", FeatureKind.JOURNEYS), chosen[2])

        // A saved list replaces the stored one whole.
        shortcuts.updateShortcuts(listOf(Feature.AppFeature("journeys", FeatureKind.JOURNEYS)))
        assertEquals(listOf("journeys"), shortcuts.observeShortcuts().first().map { it.id })
    }

    @Test
    fun theOfferedFeaturesAreTheExploreModulesAndTheBuiltInOnesWhoseFlagIsOn() = runBlocking {
        // Communities is configured, but only among the main features; its flag is on all the same.
        enabledFlags += listOf(FeatureFlag.JOURNEYS, FeatureFlag.COMMUNITY)

        // The Explore module comes first, followed by the built-in feature whose flag is on.
        // CONTENT_STREAM needs no flag here because the Explore configuration offers it.
        assertEquals(
            listOf(
                Feature.ModuleFeature("content_stream", FeatureKind.CONTENT_STREAM, news),
                Feature.AppFeature("journeys", FeatureKind.JOURNEYS),
            ),
            shortcuts.observeFeatureShortcuts().first(),
        )
    }

    @Test
    fun aDirectorysEntriesAreOfferedAsLinksOfThatDirectoryOnly() = runBlocking {
        directories.insertDirectories(listOf(entry("e1", "d1", "Wiki"), entry("e2", "d2", "Canteen")))

        // Entry e2 belongs to d2, so asking for d1 leaves it out.
        val offered = shortcuts.observeShortcuts(DirectoryId("d1")).first()

        assertEquals(listOf("e1"), offered.map { it.id })
        assertEquals("Wiki", (offered.single() as Feature.Directory).name?.value)
    }
}
