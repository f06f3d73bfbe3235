package app.homepage.viewmodel

import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.feed.model.SectionLoadEvent
import app.helpers.MainDispatchers
import app.helpers.ScreenRecorder
import app.helpers.unused
import app.home2.FeedItem
import app.home2.ViewMode
import app.homepage.HomepageEvent
import app.homepage.usecase.WidgetFeature
import homepage.HomepageDestination
import homepage.HomepageSection
import homepage.HomepageUiState
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
    private val configuredSections = MutableStateFlow(
        listOf(FeedItem.Welcome("w"), FeedItem.ContentStream("s", "stream1", ViewMode.LIST)),
    )

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theHomepageShowsItsSectionsAndRefreshesWhileAStreamSectionLoads() {
        val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
        val viewModel = HomepageViewModel(
            Executor { it.run() },
            OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
            object : WidgetFeature {
                override fun observe() = configuredSections
            },
            tracker,
        )
        viewModel.state.observeForever {}
        viewModel.dispatch(HomepageEvent.Init(null))
        idle()
        fun screen() = (viewModel.state.value as HomepageDestination.Screen).homepageScreen as HomepageUiState.Data

        assertEquals(
            listOf(HomepageSection.Welcome("w"), HomepageSection.ContentStream("s", "stream1", ViewMode.LIST)),
            screen().homepageSectionList,
        )
        assertFalse(screen().isRefreshing)

        viewModel.streamSectionCallback.tryEmit(SectionLoadEvent.Loading("s"))
        idle()
        assertTrue("the stream section loads", screen().isRefreshing)

        viewModel.streamSectionCallback.tryEmit(SectionLoadEvent.Data("s"))
        idle()
        assertFalse(screen().isRefreshing)
    }
}
