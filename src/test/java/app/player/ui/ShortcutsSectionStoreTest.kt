package app.player.ui

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsScreen.DefaultScreen
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.AuthFeature
import app.directories.DirectoriesRemoteDataSource
import app.directories.DirectoryResult
import app.error.OptionalLocalizedString
import app.feature2.Feature
import app.feature2.FeatureKind
import app.helpers.NoLinks
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.await
import app.helpers.unused
import app.media.DirectoryId
import app.refresh.SectionEvent
import app.refresh.SectionStatus
import directories.repository.DirectoryRepository
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shortcuts.model.ShortcutNavigation
import shortcuts.model.ShortcutsSectionUiState

/**
 * The homepage's shortcuts section (job 11) as its view model runs the section's store: the
 * observed shortcuts show, a tap opens the feature or the directory's link and is tracked, the
 * see-all link opens the shortcut management, and a directory that fails to load shows the error
 * and reports it to the homepage's output flow.
 */
@RunWith(RobolectricTestRunner::class)
class ShortcutsSectionStoreTest {
    private val shortcuts = MutableStateFlow<List<Feature>>(emptyList())
    private val directoryAnswer = MutableStateFlow<DirectoryResult>(DirectoryResult.DirectoryError(500, "down", null))
    private val remote = object : DirectoriesRemoteDataSource {
        override suspend fun fetchDirectories(directoryId: DirectoryId, isRecursive: Boolean, cursor: String?) =
            throw UnsupportedOperationException("fetchDirectories")

        override suspend fun fetchDirectory(directoryId: DirectoryId) = directoryAnswer.value
    }
    private val sources = InMemoryOwnerSources()
    private val screens = mutableListOf<AnalyticsEvent2>()
    private val output = MutableSharedFlow<Any>(replay = 10)

    private fun section(directoryId: String?) = ShortcutsSectionViewModel(
        ScreenRecorder(screens),
        Executor { it.run() },
        OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused()),
        unused(),
        object : AuthFeature {
            override fun observeShortcuts() = shortcuts
            override fun observeShortcuts(directoryId: DirectoryId) = unused<Flow<List<Feature>>>()
            override fun observeFeatureShortcuts() = unused<Flow<List<Feature>>>()
            override suspend fun updateShortcuts(shortcuts: List<Feature>) = throw UnsupportedOperationException("updateShortcuts")
        },
        DirectoryRepository(unused(), remote),
        NoLinks,
        "s1",
        directoryId,
        MutableSharedFlow<Any>(),
        output,
        unused(),
    ).apply {
        state.observeForever {}
        dispatch(SectionEvent.Init("s1", directoryId, DefaultScreen("Home")))
    }

    private fun ShortcutsSectionViewModel.data() =
        await({ state.value }) { it is ShortcutsSectionUiState.Data } as ShortcutsSectionUiState.Data

    @Test
    fun theObservedShortcutsShowAndATapOpensTheirFeatureOrLink() {
        val viewModel = section(null)
        val link = OptionalLocalizedString("en", "https://intranet.example.org", null)
        shortcuts.value = listOf(
            Feature.AppFeature("saved", FeatureKind.SAVED_ITEMS),
            Feature.Directory("hr", OptionalLocalizedString("en", "HR", null), link, null, null),
        )
        assertEquals(listOf("saved", "hr"), viewModel.data().shortcuts.map { it.id })

        viewModel.data().shortcuts[0].onClick!!()
        assertEquals(ShortcutNavigation.OpenFeature(FeatureKind.SAVED_ITEMS), viewModel.data().navigationState)
        assertEquals(listOf<AnalyticsEvent2>(AnalyticsEvent2.ShortcutEvent.Open("Home")), screens)
        viewModel.dispatch(SectionEvent.OnNavigationHandled)
        assertEquals(ShortcutNavigation.Idle, viewModel.data().navigationState)

        // A directory opens its link as a web page, through the shared link middleware and reducer.
        viewModel.data().shortcuts[1].onClick!!()
        val web = viewModel.data().navigationState as ShortcutNavigation.OpenWebLink
        assertEquals("https://intranet.example.org", web.url)
        viewModel.dispatch(SectionEvent.OnNavigationHandled)

        viewModel.data().sectionHeader.clickableText!!.onClick!!()
        assertEquals(ShortcutNavigation.OpenManageShortcuts::class, viewModel.data().navigationState::class)
    }

    @Test
    fun aDirectoryThatFailsToLoadShowsTheErrorAndTellsTheHomepage() {
        val viewModel = section("d1")
        await({ viewModel.state.value }) { it is ShortcutsSectionUiState.Error }
        // A newer status cancels an unsent older one, so Loading may be superseded by the Error, and the Error may
        // be told more than once (seen under load): only these two statuses are told.
        val reported = await({ output.replayCache }) { it.lastOrNull() is SectionStatus.Error }
        assertEquals(emptyList<Any>(), reported.filter { it != SectionStatus.Loading("s1") && it !is SectionStatus.Error })
        assertEquals("s1", (reported.last() as SectionStatus.Error).sectionId)
    }
}
