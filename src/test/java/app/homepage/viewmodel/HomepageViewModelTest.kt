/*
 * Builds a HomepageViewModel over a SQLite-backed session store that already holds one
 * configuration, sends Init, then pushes section load events through streamSectionCallback. The
 * stored configuration reaches the view model through DataSourceRepository, and the state LiveData
 * is read back as a HomepageDestination.Screen holding HomepageUiState.Data. The rows are read off
 * the main thread, so idle() has to run after each step and before the state is checked.
 */
package app.homepage.viewmodel

import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.database6.Database
import app.database7.createDatabase
import app.error.LocalizedString
import app.feed.model.SectionLoadEvent
import app.helpers.MainDispatchers
import app.helpers.ScreenRecorder
import app.helpers.unused
import app.home2.FeedItem
import app.home2.ViewMode
import app.homepage.HomepageEvent
import app.mobileconfig2.MobileConfiguration
import app.mobileconfig2.MobileConfigurationId
import app.mobileconfig2.NavigationModule
import app.repository.DataSourceRepository
import app.store2.SessionStoreImpl
import homepage.HomepageDestination
import homepage.HomepageSection
import homepage.HomepageUiState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

/**
 * The homepage (job 11) through its view model and store: on Init it shows the sections that the
 * homepage's configuration gives, and while a section tells it that it loads, the homepage shows
 * the refresh indicator.
 */
@RunWith(RobolectricTestRunner::class)
class HomepageViewModelTest {
    private val tracker = ScreenRecorder()
    /**
     * A null name gives the Android SQLDelight driver an in-memory database, so each test instance
     * starts with no rows.
     */
    private val database = createDatabase(AndroidSqliteDriver(Database.schema(), RuntimeEnvironment.getApplication(), null))

    /** The stored configuration's rows are read on the IO dispatcher; the main looper takes what they post. */
    private fun idle() = repeat(30) {
        // Thirty rounds of a 10 ms sleep followed by a main-looper drain give the background read
        // about 300 ms to post. Anything posted later than that is not seen by the assertion that
        // follows.
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theHomepageShowsItsSectionsAndRefreshesWhileAStreamSectionLoads() {
        val configurations = SessionStoreImpl(database)
        val sections = listOf(FeedItem.Welcome("w"), FeedItem.ContentStream("s", "stream1", ViewMode.LIST))
        val home = LocalizedString("en", "Home", null)
        // The configuration is stored before the view model is built, so Init finds it already in
        // the database.
        runBlocking {
            configurations.load(
                listOf(
                    MobileConfiguration(
                        MobileConfigurationId("mc1"), "Main", 1,
                        listOf(NavigationModule.Homepage("home", home, sections)), null, null, null,
                    ),
                ),
            )
        }
        val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
        val viewModel = HomepageViewModel(
            Executor { it.run() },
            OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
            DataSourceRepository(configurations),
            tracker,
        )
        // Observing forever keeps the state LiveData active for the whole test, as a shown screen
        // would.
        viewModel.state.observeForever {}
        viewModel.dispatch(HomepageEvent.Init(null))
        idle()
        // The casts throw if the destination is not a data screen, so a wrong state fails the test
        // at this point.
        fun screen() = (viewModel.state.value as HomepageDestination.Screen).homepageScreen as HomepageUiState.Data

        // Each FeedItem maps, in the same order, onto the HomepageSection of the same kind,
        // keeping its ids and the stream's view mode.
        assertEquals(
            listOf(HomepageSection.Welcome("w"), HomepageSection.ContentStream("s", "stream1", ViewMode.LIST)),
            screen().homepageSectionList,
        )
        assertFalse(screen().isRefreshing)

        // tryEmit lets the test emit without suspending. Loading for section s turns isRefreshing
        // on, and Data for the same id turns it off again.
        viewModel.streamSectionCallback.tryEmit(SectionLoadEvent.Loading("s"))
        idle()
        assertTrue("the stream section loads", screen().isRefreshing)

        viewModel.streamSectionCallback.tryEmit(SectionLoadEvent.Data("s"))
        idle()
        assertFalse(screen().isRefreshing)
    }
}
