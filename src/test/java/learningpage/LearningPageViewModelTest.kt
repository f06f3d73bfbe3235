package learningpage

import org.junit.Rule
import app.helpers.PostedAtOnce
import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.helpers.MainDispatchers
import app.helpers.unused
import app.learning2.ScreenAction
import app.text.ResourceOrString
import app.topbar.TopAppBarState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The learning page (job 51) as its fragment runs it: the page opens with its title once the
 * owner is signed in, a pull-to-refresh runs until the first section reports it handled, and the
 * back press finishes the page.
 */
@RunWith(RobolectricTestRunner::class)
class LearningPageViewModelTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val viewModel = LearningPageViewModel(
        { it.run() },
        OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
    )

    @Test
    fun thePageOpensRefreshesOnceAndFinishes() {
        viewModel.state.observeForever { }
        viewModel.dispatch(ScreenAction.Init("My learning"))
        shadowOf(Looper.getMainLooper()).idle()

        val loaded = viewModel.state.value as LearningPageState.Loaded
        assertEquals(false, loaded.isRefreshing)
        assertEquals(ResourceOrString.ofText("My learning"), (loaded.topAppBarState as TopAppBarState.Regular).topAppBarTitle)

        viewModel.dispatch(ScreenAction.RequestRefresh)
        assertEquals(true, (viewModel.state.value as LearningPageState.Loaded).isRefreshing)
        // each of the page's sections reports the refresh handled; the first one ends it
        viewModel.dispatch(ScreenAction.OnRequestRefreshHandled)
        viewModel.dispatch(ScreenAction.OnRequestRefreshHandled)
        assertEquals(false, (viewModel.state.value as LearningPageState.Loaded).isRefreshing)
        viewModel.dispatch(ScreenAction.RequestRefresh)
        assertEquals(true, (viewModel.state.value as LearningPageState.Loaded).isRefreshing)

        viewModel.dispatch(ScreenAction.OnBackPressed)
        assertTrue(viewModel.state.value is LearningPageState.Finished)
    }
}
