/*
 * Lays out the items of a UiNavigation as a horizontally scrolling row of ButtonNavigation
 * entries, filling the width and sized in height to its content. Every button receives medium end
 * padding, so a gap follows each item, including the last. values pads the row's content as a
 * whole.
 */
package ui.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme.DesignSystemTheme

@Composable
fun Navigation(
    modifier: Modifier = Modifier,
    uiNavigation: UiNavigation,
    values: PaddingValues = PaddingValues(0.dp)
) {
    // The remembered state keeps the scroll position across recompositions.
    val listState = rememberLazyListState()

    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        state = listState,
        contentPadding = values,
    ) {
        // The index is ignored, and no key is given, so item identity in the row follows position
        // in the list.
        itemsIndexed(uiNavigation.items) { _, uiNavigationItem ->
            ButtonNavigation(
                uiNavigationItem = uiNavigationItem,
                padding = PaddingValues(
                    end = DesignSystemTheme.dimensions.spacing.medium
                )
            )
        }
    }
}
