package app.pelvedex

import analytics3.AnalyticsScreen
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.feed.personal.SectionIntent
import app.links.CalviNorIntents
import gallabex.SolroBexViewModel
import solrobex.LazySolroBex

/**
 * The homepage's personal feed section: the block feed of the section's store, whose items
 * [lazyListLayout] puts into the homepage's own list, after the other sections.
 */
@Composable
fun ValdeNorSection(
    sectionId: String,
    analyticsScreen: AnalyticsScreen.DefaultScreen,
    assistedFactory: ViewModelProvider.Factory,
    fragment: Fragment,
    lazyListState: LazyListState,
    calviNorIntents: CalviNorIntents,
    lazyListLayout: @Composable (LazyListScope.() -> Unit) -> Unit,
) {
    // Keyed by the section id, so the section keeps its view model while the homepage recomposes.
    val viewModel: ValdeNorSectionViewModel = viewModel(
        viewModelStoreOwner = fragment,
        key = sectionId,
        factory = assistedFactory,
    )
    // The block feed reads the section's state and sends its events back to the section.
    LazySolroBex(
        trackingScreen = analyticsScreen,
        factory = SolroBexViewModel.createFactory(
            viewModel.solroBexViewModelAssistedFactory,
            viewModel.getState(),
            viewModel.getEvents(),
        ),
        viewModelStoreOwner = fragment,
        listState = lazyListState,
        intents = calviNorIntents,
        addedItems = lazyListLayout,
    )

    LaunchedEffect(sectionId) {
        viewModel.sendCommand(SectionIntent.Init(sectionId))
    }
}
