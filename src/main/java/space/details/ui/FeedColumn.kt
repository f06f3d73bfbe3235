/*
 * Lays out a space's feed as a lazily built vertical list, with regular design-system spacing
 * above the first item and between items. The constructor gathers the list state, the content
 * section, the view-model factory and view model, and the intent handler. That leaves
 * renderContent needing only the feedContent callback, which it forwards to addFeedSections along
 * with the header state derived from the screen state.
 */
package space.details.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.ViewModelProvider
import app.intent.IntentHandler
import app.space.state.SpaceScreenState
import app.space.tabs.addFeedSections
import spacedetails.SpaceDetailsViewModel
import ui.theme.DesignSystemTheme

internal class FeedColumn(
    private val state: LazyListState,
    private val spaceState: State<SpaceScreenState>,
    private val section: SpaceScreenState.Content,
    private val factory: ViewModelProvider.Factory,
    private val viewModel: SpaceDetailsViewModel,
    private val intents: IntentHandler
)
{
    @Composable
    internal fun renderContent(
        feedContent: (Any?) -> Unit
    ){
        // Scroll position lives in the caller's LazyListState.
        LazyColumn(
            state = state,
            contentPadding = PaddingValues(
                top = DesignSystemTheme.dimensions.spacing().regular()
            ),
            verticalArrangement = Arrangement.spacedBy(
                DesignSystemTheme.dimensions.spacing().regular()
            )
        ) {
            addFeedSections(
                this,
                section,
                factory,
                viewModel,
                spaceState.getHeaderState(),
                intents,
                feedContent
            )
        }
    }
}
