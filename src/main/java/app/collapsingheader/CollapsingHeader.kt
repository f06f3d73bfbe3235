/*
 * Lays out a collapsing toolbar. CollapsingHeader hands its content to a Compose Layout whose
 * ToolbarMeasurePolicy is built from the given CollapsingToolbarState and progress listener, and
 * it can pad the content below the status bar. rememberCollapsingHeaderState creates that state
 * once per composition, with its initial offset set to maxHeight.
 */
package app.collapsingheader

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout

/**
 * @param content Compose function within this scope
 */

@Composable
fun CollapsingHeader(
    modifier: Modifier = Modifier,
    statusBarPadding: Boolean = true,
    collapsingToolbarState: CollapsingToolbarState,
    onProgressListener: (Float) -> Unit,
    content: @Composable ToolbarModifierProvider.() -> Unit,
) {
    // The policy is rebuilt only when the state object changes, so it keeps using the listener it
    // was first given.
    val measurePolicy = remember(collapsingToolbarState) {
        ToolbarMeasurePolicy(
            collapsingToolbarState = collapsingToolbarState,
            onProgressListener = onProgressListener
        )
    }

    Layout(
        modifier = modifier
            .then(
                if (statusBarPadding) Modifier.statusBarsPadding() else Modifier
            ),
        content = { ToolbarModifierElement.content() },
        measurePolicy = measurePolicy
    )
}

@Composable
fun rememberCollapsingHeaderState(
    maxHeight: Int = Int.MAX_VALUE,
) = remember {
    CollapsingToolbarState(
        initialOffset = maxHeight
    )
}
