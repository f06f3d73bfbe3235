/*
 * Draws a content section in a lazy vertical list whose top padding and item gaps both use the
 * regular design-system spacing; scroll position stays in the caller's LazyListState.
 */
package space.details.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import app.space.state.SpaceScreenState
import app.space.tabs.addBlockListTab
import ui.theme.DesignSystemTheme

internal class SectionTwoColumn(
    private val state: LazyListState,
    private val section: SpaceScreenState.Content
)
{
    @Composable
    internal fun renderContent(
        it: (Any?) -> Unit
    ){
        LazyColumn(
            state = state,
            contentPadding = PaddingValues(
                top = DesignSystemTheme.dimensions.spacing().regular()
            ),
            verticalArrangement = Arrangement.spacedBy(
                DesignSystemTheme.dimensions.spacing().regular()
            )
        ) {
            // Rows come from addBlockListTab, which gets this list scope, the section and the
            // callback that accepts any value.
            addBlockListTab(this, section, it)
        }
    }
}
