/*
 * Fills the block-list tab with a single centered error row when uiError is set, otherwise with
 * the caller's feed rows.
 */
package app.space.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.space.state.SpaceScreenState
import app.ui.error.GenericView

fun LazyListScope.addBlockListTab(
    currentState: SpaceScreenState.Content,
    feedScope: LazyListScope.() -> Unit
) {
    // An error replaces the feed content entirely
    currentState.uiError.takeIf { it != null }?.let {
        // item returns Unit, so the elvis branch runs feedScope only when uiError is null.
        item {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                GenericView(uiGeneric = it)
            }
        }
    } ?: feedScope(this)
}
