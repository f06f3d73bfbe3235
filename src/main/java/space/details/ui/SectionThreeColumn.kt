/*
 * Renders one content section as a lazy vertical list, with the theme's regular spacing on top and
 * between items. It hands the list scope, the section and the untyped callback to addBlockListTab
 * to build the rows.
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

internal class SectionThreeColumn(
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
            // this is the LazyColumn's LazyListScope.
            addBlockListTab(this, section, it)
        }
    }
}
