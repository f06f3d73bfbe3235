/*
 * Renders one content section as a lazy vertical list of blocks, with the theme's regular spacing
 * at the top and between items.
 */
package space.details.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import app.space.state.SpaceScreenState
import app.space.tabs.addBlockListTab
import ui.theme.DesignSystemTheme

internal class SectionOneColumn(
    private val state: LazyListState,
    private val section: SpaceScreenState.Content
)
{
    @Composable
    internal fun renderContent(
        it: LazyListScope.() -> Unit
    ){
        LazyColumn(
            state = state,
            contentPadding = PaddingValues(
                top = DesignSystemTheme.dimensions.spacing.regular
            ),
            verticalArrangement = Arrangement.spacedBy(
                DesignSystemTheme.dimensions.spacing.regular
            )
        ) {
            // The caller's LazyListScope extension lambda goes straight to addBlockListTab, and
            // the list scope is the implicit receiver here rather than an explicit argument as in
            // the other section columns.
            addBlockListTab(section, it)
        }
    }
}
