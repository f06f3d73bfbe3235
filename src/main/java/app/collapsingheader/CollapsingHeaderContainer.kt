/*
 * Stacks a collapsing toolbar above body content and shifts both by the scaffold state's offset.
 * The scaffold emits CollapsingHeader as the first child and the body's children after it. The
 * measure policy relies on that order: it measures the toolbar first and gives the body only the
 * height left after the toolbar state's height. When nested scrolling is on, descendants' scroll
 * events go to a ScaffoldNestedScrollConnection built from the toolbar state and the default fling
 * behavior. The scaffold state survives recreation through rememberSaveable and
 * CollapsingHeaderScaffoldStateSaver.
 */
package app.collapsingheader

import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import kotlin.math.max

@Composable
fun CollapsingHeaderScaffold(
    modifier: Modifier,
    state: CollapsingHeaderScaffoldState,
    nestedScrollEnabled: Boolean = true,
    headerModifier: Modifier = Modifier,
    statusBarPadding: Boolean = true,
    onProgressListener: (Float) -> Unit,
    toolbar: @Composable CollapsingHeaderScope.() -> Unit,
    body: @Composable CollapsingHeaderScaffoldScope.() -> Unit,
) {
    val flingBehavior = ScrollableDefaults.flingBehavior()

    val nestedScrollConnection = remember(state) {
        ScaffoldNestedScrollConnection(
            state = state.toolbarState,
            flingBehavior = flingBehavior
        )
    }


    val measurePolicy = remember(state.toolbarState, state) {
        MeasurePolicy { measurables, constrains ->

            val (toolbarPlaceable, bodyPlaceables) = state.toolbarState.let { toolbarState ->
                val toolbarConstraints = constrains.copy(minWidth = 0, minHeight = 0)
                // The body's space is whatever the toolbar state's height leaves. For example, a
                // max height of 800 with a toolbar height of 200 gives the body 600. If the
                // toolbar is taller than the constraints, the body gets 0 rather than a negative
                // size.
                val bodyConstraints = constrains.copy(
                    minWidth = 0,
                    minHeight = 0,
                    maxHeight = (constrains.maxHeight - toolbarState.height).coerceAtLeast(0)
                )

                val toolbarPlaceable = measurables[0].measure(toolbarConstraints)
                val bodyPlaceables = measurables.subList(1, measurables.size).map {
                    it.measure(bodyConstraints)
                }
                Pair(toolbarPlaceable, bodyPlaceables)
            }

            val maxWidth = max(
                toolbarPlaceable.width,
                bodyPlaceables.maxOfOrNull { it.width } ?: 0
            )
                .coerceIn(
                    constrains.minWidth,
                    constrains.maxWidth
                )

            // The scaffold's height is the larger of the toolbar and the tallest body child, not
            // their sum, clamped into the incoming constraints.
            val maxHeight = max(
                toolbarPlaceable.height,
                bodyPlaceables.maxOfOrNull { it.height } ?: 0
            )
                .coerceIn(
                    constrains.minHeight,
                    constrains.maxHeight
                )

            layout(maxWidth, maxHeight) {
                // The body starts right under the toolbar's measured height and moves with the
                // same offset. For example, a toolbar height of 200 and an offset of -50 put the
                // toolbar at y -50 and the body at y 150.
                val topContentOffset = toolbarPlaceable.height + state.offset
                bodyPlaceables.forEach { it.placeRelative(0, topContentOffset) }
                // The toolbar is placed after the body, so it is drawn on top of any body content
                // it overlaps.
                toolbarPlaceable.placeRelative(0, state.offset)
            }

        }
    }

    Layout(
        modifier = if (nestedScrollEnabled) modifier.nestedScroll(nestedScrollConnection) else modifier,
        content = {
            CollapsingHeader(
                modifier = headerModifier,
                statusBarPadding = statusBarPadding,
                collapsingToolbarState = state.toolbarState,
                onProgressListener = onProgressListener,
                content = toolbar
            )
            CollapsingHeaderScaffoldScopeInstance.body()
        },
        measurePolicy = measurePolicy
    )
}

@Composable
fun internalRememberCollapsingHeaderScaffoldState(
    toolbarState: CollapsingHeaderState = rememberCollapsingHeaderState(),
): CollapsingHeaderScaffoldState {
    return rememberSaveable(toolbarState, saver = CollapsingHeaderScaffoldStateSaver()) {
        CollapsingHeaderScaffoldState(
            toolbarState = toolbarState,
        )
    }
}

@Composable
fun rememberCollapsingHeaderScaffoldState() = internalRememberCollapsingHeaderScaffoldState()
