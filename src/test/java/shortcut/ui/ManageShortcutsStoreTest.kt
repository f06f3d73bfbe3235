package shortcut.ui

import analytics3.AnalyticsEvent2
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.AuthFeature
import app.feature2.Feature
import app.feature2.FeatureKind
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.await
import app.helpers.unused
import app.journey.home.HomeAction
import app.media.DirectoryId
import directories.repository.DirectoryRepository
import directory.ui.DirectoryUiState
import directory.ui.FeatureState
import directory.ui.NavigationState
import directory.ui.PreviewState
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 12, the shortcut management (ManageShortcutsActivity's view model over JourneyHomeStore): the chosen
 * shortcuts and the features to choose from show, a tap on a feature adds or takes it out and the
 * list is saved, a drag reorders the chosen ones, at most six can be chosen, and up closes it.
 */
@RunWith(RobolectricTestRunner::class)
class ManageShortcutsStoreTest {
    private val chosen = MutableStateFlow<List<Feature>>(emptyList())
    private val features = MutableStateFlow<List<Feature>>(emptyList())
    private val saved = mutableListOf<List<String>>()
    private val screens = mutableListOf<AnalyticsEvent2>()
    private val sources = InMemoryOwnerSources()

    private fun feature(id: String) = Feature.ModuleFeature(id, FeatureKind.SAVED_ITEMS, null)

    private fun manage() = ManageShortcutsViewModel(
        Executor { it.run() },
        OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused()),
        object : AuthFeature {
            override fun observeShortcuts() = chosen
            override fun observeShortcuts(directoryId: DirectoryId) = unused<Flow<List<Feature>>>()
            override fun observeFeatureShortcuts() = features
            override suspend fun updateShortcuts(shortcuts: List<Feature>) {
                saved += shortcuts.map { it.id }
            }
        },
        DirectoryRepository(unused(), unused()),
        ScreenRecorder(screens),
    ).apply {
        state.observeForever {}
        dispatch(HomeAction.Init(null))
    }

    private fun ManageShortcutsViewModel.data(check: (DirectoryUiState.Data) -> Boolean) =
        await({ state.value as DirectoryUiState.Data }, check)

    private fun DirectoryUiState.Data.chosenIds() = (uiPreviewState as? PreviewState.Data)?.uiShortcutList?.map { it.id }

    private fun DirectoryUiState.Data.featureRows() = (uiFeatureState as FeatureState.Data).uiFeatureList

    @Test
    fun theChosenShortcutsAndFeaturesShowAndATapAddsOrRemovesAFeature() {
        chosen.value = listOf(feature("chat"))
        features.value = listOf(feature("chat"), feature("video"))
        val viewModel = manage()
        val shown = viewModel.data { it.chosenIds() == listOf("chat") && it.uiFeatureState is FeatureState.Data }
        assertEquals(listOf(true, false), shown.featureRows().map { it.isSelected })
        assertEquals(listOf<AnalyticsEvent2>(AnalyticsEvent2.ShortcutEvent.Manage), screens)

        shown.featureRows()[1].onClick!!()
        val added = viewModel.data { it.chosenIds() == listOf("chat", "video") }
        assertEquals(listOf(listOf("chat", "video")), saved)

        added.featureRows()[0].onClick!!()
        viewModel.data { it.chosenIds() == listOf("video") }
        assertEquals(listOf("video"), saved.last())

        (added.uiTopNavigation!!.topNavigationIcon.action)()
        viewModel.data { it.uiNavigationState == NavigationState.Finish(fromUp = true) }
        viewModel.dispatch(HomeAction.OnNavigationHandled)
        viewModel.data { it.uiNavigationState == NavigationState.Idle }
    }

    @Test
    fun aMoveReordersTheChosenShortcutsAndAMoveOutsideTheListChangesNothing() {
        chosen.value = listOf(feature("a"), feature("b"), feature("c"))
        val viewModel = manage()
        viewModel.data { it.chosenIds() == listOf("a", "b", "c") }

        viewModel.dispatch(HomeAction.OnMoveShortcut(0, 2))
        viewModel.data { it.chosenIds() == listOf("b", "c", "a") }
        assertEquals(listOf(listOf("b", "c", "a")), saved)

        viewModel.dispatch(HomeAction.OnMoveShortcut(1, 3))
        viewModel.dispatch(HomeAction.OnMoveShortcut(2, 2))
        assertEquals(listOf("b", "c", "a"), viewModel.data { true }.chosenIds())
        assertEquals(1, saved.size)
    }

    @Test
    fun withSixChosenNoOtherFeatureCanBeAddedButAChosenOneCanBeRemoved() {
        val six = (1..6).map { feature("f$it") }
        chosen.value = six
        features.value = six + feature("f7")
        val viewModel = manage()
        val rows = viewModel.data { it.chosenIds()?.size == 6 && it.uiFeatureState is FeatureState.Data }.featureRows()

        assertEquals(false, rows[6].isEnabled)
        assertNull(rows[6].onClick)
        rows[0].onClick!!()
        val after = viewModel.data { it.chosenIds()?.size == 5 }
        assertEquals(listOf("f2", "f3", "f4", "f5", "f6"), saved.single())
        after.featureRows()[6].onClick!!()
        viewModel.data { it.chosenIds()?.size == 6 }
        assertEquals("f7", saved.last().last())
    }
}
