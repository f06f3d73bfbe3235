/*
 * Drives ManageShortcutsViewModel against a real SQLDelight database under Robolectric. Each test
 * first stores the chosen shortcuts through the repository. It then builds the view model on that
 * same repository and configuration store, and waits on both the view model's state and the rows
 * read back from the database. The init block stores one mobile configuration before any test
 * runs, and saved() depends on it. The callbacks the tests invoke (row clicks, the up icon) are
 * taken out of the state and send actions back into the same view model. flagsOn is read on every
 * flag check, so a test sets it before calling manage().
 */
package shortcut.ui

import org.junit.Rule
import app.helpers.PostedAtOnce
import analytics3.AnalyticsEvent2
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.data.AuthFeatureImpl
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.database6.Database
import app.database7.createDatabase
import app.error.LocalizedString
import app.feature2.Feature
import app.feature2.FeatureKind
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.await
import app.helpers.unused
import app.item.mapSection
import app.journey.home.HomeAction
import app.mobileconfig2.ExploreModule
import app.mobileconfig2.MobileConfiguration
import app.mobileconfig2.MobileConfigurationId
import app.mobileconfig2.NavigationModule
import app.shortcuts.DatabaseShortcutRepository
import app.store2.SessionStoreImpl
import data.directory.DirectoryRepositoryImpl
import directories.repository.DirectoryRepository
import directory.ui.DirectoryUiState
import directory.ui.FeatureState
import directory.ui.NavigationState
import directory.ui.PreviewState
import java.util.concurrent.Executor
import kotlinx.coroutines.runBlocking
import navigation.FavoritesFeature
import navigation.FeatureFlag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 12, the shortcut management (ManageShortcutsActivity's view model over JourneyHomeStore): the chosen
 * shortcuts and the features to choose from show, a tap on a feature adds or takes it out and the
 * list is saved, a drag reorders the chosen ones, at most six can be chosen, and up closes it. The shortcuts are
 * the program's AuthFeatureImpl over the app's database, offering the stored configuration's Explore modules
 * and the built-in features whose flag is on.
 */
@RunWith(RobolectricTestRunner::class)
class ManageShortcutsStoreTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    /**
     * With a null file name the Android driver opens an in-memory database, and JUnit builds a new
     * instance per test, so each test starts with no stored shortcuts.
     */
    private val database = createDatabase(AndroidSqliteDriver(Database.schema(), RuntimeEnvironment.getApplication(), null))
    /**
     * The repository and the configuration store share one database, so the rows choose() writes
     * are the ones the view model loads and saved() reads back.
     */
    private val shortcuts = DatabaseShortcutRepository(database)
    private val configurations = SessionStoreImpl(database)
    /**
     * Read by the FavoritesFeature object each time isEnabled runs. Only the third test sets it,
     * and that is the test that sees a seventh row, saved_items.
     */
    private var flagsOn = false
    /**
     * Receives the events given to ScreenRecorder; the first test expects exactly one,
     * ShortcutEvent.Manage.
     */
    private val screens = mutableListOf<AnalyticsEvent2>()
    private val sources = InMemoryOwnerSources()

    init {
        fun name(value: String) = LocalizedString("en", value, null)
        val explore = listOf(
            NavigationModule.News("m1", name("News")),
            NavigationModule.Communities("m2", name("Spaces")),
            NavigationModule.AppDirectories("m3", name("Apps")),
        )
        // load runs to completion inside runBlocking, so the configuration is cached before any
        // test starts; saved() would fail its !! on getCache() otherwise.
        runBlocking {
            configurations.load(
                listOf(
                    MobileConfiguration(
                        MobileConfigurationId("mc1"), "Main", 1, emptyList(),
                        ExploreModule(name("Explore"), true, explore), null, null,
                    ),
                ),
            )
        }
    }

    /**
     * Maps each kind through mapSection(null), drops kinds that map to null, and stores the rest
     * in the given order. For example, CHAT, CONTENT_STREAM, HISTORY is stored as chat,
     * content_stream, history.
     */
    private fun choose(vararg kinds: FeatureKind) = shortcuts.submitItems(kinds.mapNotNull { it.mapSection(null) })

    /**
     * Reads back the stored shortcut ids for the cached configuration, in stored order.
     */
    private fun saved() = shortcuts.currentItems(configurations.getCache()!!).map { it.id }

    /**
     * The Executor runs each task on the calling thread, so work the view model hands to it
     * finishes before execute returns.
     */
    private fun manage() = ManageShortcutsViewModel(
        Executor { it.run() },
        OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused()),
        AuthFeatureImpl(
            shortcuts,
            configurations,
            DirectoryRepositoryImpl(database),
            object : FavoritesFeature {
                override suspend fun isEnabled(featureFlag: FeatureFlag) = flagsOn
            },
        ),
        DirectoryRepository(unused(), unused()),
        ScreenRecorder(screens),
    ).apply {
        // Gives state an active observer, so its value can be read by data() while the test runs.
        // Init is dispatched only after that.
        state.observeForever {}
        dispatch(HomeAction.Init(null))
    }

    /**
     * Hands await a reader that casts state.value to Data, plus the test's predicate. The matching
     * Data is returned so its rows and callbacks can be used.
     */
    private fun ManageShortcutsViewModel.data(check: (DirectoryUiState.Data) -> Boolean) =
        await({ state.value as DirectoryUiState.Data }, check)

    /**
     * Yields null while the preview is not PreviewState.Data, so an equality check against a list
     * is simply false until the chosen list has loaded.
     */
    private fun DirectoryUiState.Data.chosenIds() = (uiPreviewState as? PreviewState.Data)?.uiShortcutList?.map { it.id }

    private fun DirectoryUiState.Data.featureRows() = (uiFeatureState as FeatureState.Data).uiFeatureList

    @Test
    fun theChosenShortcutsAndFeaturesShowAndATapAddsOrRemovesAFeature() {
        // With flagsOn false, the rows are content_stream then app_directory, and only the first
        // is selected.
        choose(FeatureKind.CONTENT_STREAM)
        val viewModel = manage()
        val shown = viewModel.data {
            it.chosenIds() == listOf("content_stream") && it.uiFeatureState is FeatureState.Data
        }
        assertEquals(listOf("content_stream", "app_directory"), shown.featureRows().map { it.id })
        assertEquals(listOf(true, false), shown.featureRows().map { it.isSelected })
        assertEquals(listOf<AnalyticsEvent2>(AnalyticsEvent2.ShortcutEvent.Manage), screens)

        // Row 1 is the unselected app_directory; tapping it appends the id after content_stream,
        // both on screen and in the database.
        shown.featureRows()[1].onClick!!()
        val added = viewModel.data { it.chosenIds() == listOf("content_stream", "app_directory") }
        await({ saved() }) { it == listOf("content_stream", "app_directory") }

        // The click taken from the earlier snapshot still acts on the current list: it removes
        // content_stream and leaves app_directory.
        added.featureRows()[0].onClick!!()
        viewModel.data { it.chosenIds() == listOf("app_directory") }
        await({ saved() }) { it == listOf("app_directory") }

        (added.uiTopNavigation!!.topNavigationIcon.action)()
        // Finish stays in the state until OnNavigationHandled resets it to Idle, so the close is
        // acted on once.
        viewModel.data { it.uiNavigationState == NavigationState.Finish(fromUp = true) }
        viewModel.dispatch(HomeAction.OnNavigationHandled)
        viewModel.data { it.uiNavigationState == NavigationState.Idle }
    }

    @Test
    fun aMoveReordersTheChosenShortcutsAndAMoveOutsideTheListChangesNothing() {
        choose(FeatureKind.CHAT, FeatureKind.CONTENT_STREAM, FeatureKind.HISTORY)
        val viewModel = manage()
        viewModel.data { it.chosenIds() == listOf("chat", "content_stream", "history") }

        // Moves index 0 to index 2: chat, content_stream, history becomes content_stream, history,
        // chat.
        viewModel.dispatch(HomeAction.OnMoveShortcut(0, 2))
        viewModel.data { it.chosenIds() == listOf("content_stream", "history", "chat") }
        await({ saved() }) { it == listOf("content_stream", "history", "chat") }

        // Index 3 is past the last index (2), and 2 to 2 is no move. Neither changes the shown or
        // the saved order, which is read straight after since the executor runs inline.
        viewModel.dispatch(HomeAction.OnMoveShortcut(1, 3))
        viewModel.dispatch(HomeAction.OnMoveShortcut(2, 2))
        assertEquals(listOf("content_stream", "history", "chat"), viewModel.data { true }.chosenIds())
        assertEquals(listOf("content_stream", "history", "chat"), saved())
    }

    @Test
    fun withSixChosenNoOtherFeatureCanBeAddedButAChosenOneCanBeRemoved() {
        // Turning the flag on adds saved_items as a seventh row, after the six kinds stored below.
        flagsOn = true
        choose(
            FeatureKind.CONTENT_STREAM, FeatureKind.COMMUNITIES, FeatureKind.APP_DIRECTORY,
            FeatureKind.HISTORY, FeatureKind.INVITE_MY_COLLEAGUES, FeatureKind.JOURNEYS,
        )
        val viewModel = manage()
        val rows = viewModel.data {
            it.chosenIds()?.size == 6 && (it.uiFeatureState as? FeatureState.Data)?.uiFeatureList?.size == 7
        }.featureRows()

        // With six chosen, the only unchosen row is shown disabled and has no click, which is how
        // the six-shortcut limit appears.
        assertEquals("saved_items", rows[6].id)
        assertEquals(false, rows[6].isEnabled)
        assertNull(rows[6].onClick)
        // Removing content_stream leaves five, saved in their old relative order. In the new state
        // the seventh row has a click again, and it appends saved_items last.
        rows[0].onClick!!()
        val after = viewModel.data { it.chosenIds()?.size == 5 }
        await({ saved() }) { it == listOf("communities", "app_directory", "history", "invite_my_colleagues", "journeys") }
        after.featureRows()[6].onClick!!()
        viewModel.data { it.chosenIds()?.size == 6 }
        await({ saved() }) { it.last() == "saved_items" }
    }
}
