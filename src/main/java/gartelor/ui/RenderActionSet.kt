/*
 * Lays out a list of card actions either side by side or stacked, and opens a dialog for the card
 * carried by a show-card action. RenderActionSet unwraps an ActionSet and passes it to
 * RenderActions. RenderActions keeps the card currently shown in remembered state and wraps the
 * caller's handler so that show-card taps toggle that state while other actions go to the caller.
 * measureActions runs inside SubcomposeLayout and derives one shared item height from intrinsics.
 * It uses a row when the widest item fits an equal share of the width, otherwise a column, and
 * placeRow or placeColumn positions the measured items with fixed gaps.
 */
package gartelor.ui

import adaptive.card.PrinoMex
import adaptive.card.Action
import adaptive.card.CardElement.ActionSet
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.Dialog
import app.welvefen.ActionHandler
import app.theme.DSTheme
import app.ui.compose.CloseIcon

@Composable
fun RenderActionSet(
    modifier: Modifier,
    actionSet: ActionSet,
    resolveAction: ActionHandler,
    visibilityMapState: MapState<Any>,
    textInputMapState: MapState<Any>,
    horizontal: Boolean = false
) {
    RenderActions(
        modifier,
        actionSet.actions,
        resolveAction,
        visibilityMapState,
        textInputMapState,
        horizontal = horizontal
    )
}

@Composable
fun RenderActions(
    modifier: Modifier = Modifier,
    actions: List<Action>,
    resolveAction: ActionHandler,
    visibilityMapState: MapState<Any>,
    textInputMapState: MapState<Any>,
    horizontal: Boolean = false
) {
    val padding = DSTheme.dimensions.spacing.medium
    // Null means no dialog is shown; remember keeps the selection across recompositions of this
    // composable.
    val currentShowCard = remember {
        mutableStateOf<PrinoMex?>(null)
    }
    // a special resolver to handle situations for action which is tapped in action set,
    // Supposed for 1st, 2nd tapped to check this, cuz need toggle the show card logic
    val showCardVisibilityChangeResolver = object : ActionHandler {
        override fun handle(
            action: Action,
            visibilityMapState: MapState<Any>,
            textInputMapState: MapState<Any>
        ) {
            // A show-card tap while any card is already shown clears it rather than switching to
            // the newly tapped card.
            if (action is Action.ShowCard) {
                val existed = readCurrentCard(currentShowCard)
                if (existed == null) {

                    updateCurrentCard(currentShowCard, action.card)

                } else {
                    updateCurrentCard(currentShowCard, null)
                }
            } else {
                resolveAction.handle(
                    action,
                    visibilityMapState,
                    textInputMapState
                )
            }
        }
    }

    Column(modifier) {
        SubcomposeLayout { constraints ->
            measureActions(
                actions, padding, padding, horizontal, showCardVisibilityChangeResolver,
                visibilityMapState, textInputMapState, constraints
            )
        }

        // Reading the state here subscribes this composition, so toggling it adds or removes the
        // Dialog.
        val c = readCurrentCard(currentShowCard)
        if (c != null) {
            // Dismissing the dialog and tapping the close icon both clear the state, which drops
            // the Dialog on the next composition.
            Dialog(
                onDismissRequest = { updateCurrentCard(currentShowCard, null) },
            ) {

                val dialogElemSize = DSTheme.dimensions.spacing.small

                Column(
                    Modifier.fillMaxWidth()
                        .shadow(dialogElemSize)
                        .background(
                            DSTheme.staticColors.surface,
                            RoundedCornerShape(DSTheme.dimensions.spacing.medium)
                        )
                        .padding(dialogElemSize)
                ) {
                    Box(Modifier.wrapContentSize().align(Alignment.End)) {
                        CloseIcon {
                            updateCurrentCard(currentShowCard, null)
                        }
                    }
                    // The card content gets the caller's handler directly, not the toggling
                    // wrapper.
                    renderPrinoMex(c, resolveAction)
                }
            }

        }
    }
}


private fun SubcomposeMeasureScope.measureActions(
    actions: List<Action>,
    paddingX: Dp,
    paddingY: Dp,
    horizontal: Boolean,
    resolveAction: ActionHandler,
    visibilityMapState: MapState<Any>,
    textInputMapState: MapState<Any>,
    constraints: Constraints
): MeasureResult {
    // Everything renderAction emits for the actions is subcomposed in one slot keyed by the list,
    // and the returned measurables feed the intrinsic checks below.
    val composables = subcompose(actions) {
        actions.forEach {
            renderAction(
                if (horizontal) {
                    Modifier.wrapContentWidth()
                } else {
                    Modifier.fillMaxWidth()
                },
                it,
                resolveAction,
                visibilityMapState,
                textInputMapState,
            )
        }
    }
    // at first fit a maxHeight, then based the maxHeight, check the maxWidth,
    // let say everything is with the same height, then check their widths if fits.
    // If widths, label text, is too long, just go for the vertical layout
    val maxItemHeight =
        composables.map { it.minIntrinsicHeight(constraints.maxWidth) }.maxOrNull() ?: 0
    // This is the widest minimum width at the shared height. With no actions it is Int.MAX_VALUE
    // and the height is 0, so the column branch runs and reports height 0.
    val maxItemWidth =
        composables.map { it.minIntrinsicWidth(maxItemHeight) }.maxOrNull() ?: Int.MAX_VALUE

    val paddingXPx = paddingX.roundToPx()
    val paddingYPx = paddingY.roundToPx()
    // if max width is smaller than availableWidth, means all items are in the same width
    val size = composables.size
    // This is an equal share of the width after the gaps: maxWidth 1000, 3 items and a 16px gap
    // give (1000 - 32) / 3 = 322.
    val availableWidth =
        if (size > 0) (constraints.maxWidth - (size - 1) * paddingXPx) / size else 0
    // The comparison is strict, so an item needing exactly 322 in that example forces the column
    // layout.
    return if (maxItemWidth < availableWidth) {
        // Each item is capped at its equal share and at the shared height, so taller content is
        // constrained to maxItemHeight.
        val items = composables.map {
            it.measure(
                Constraints(
                    0,
                    availableWidth,
                    0,
                    maxItemHeight
                )
            )
        }
        // A horizontal row reports only the items plus the gaps. Otherwise it claims the full
        // maxWidth, with the items packed from the left edge.
        val width = if(horizontal) items.sumOf { it.width } + ((size-1) * paddingXPx)
            else constraints.maxWidth
        layout(width, maxItemHeight) {
            placeRow(items, paddingXPx)
        }
    } else {
        // In a column each item may use the full width, but its height is still capped at
        // maxItemHeight.
        val items =
            composables.map {
                it.measure(
                    Constraints(
                        0,
                        constraints.maxWidth,
                        0,
                        maxItemHeight
                    )
                )
            }
        // Three items 48px high with a 16px gap give 48 * 3 + 2 * 16 = 176.
        val h = if (size > 0) items.sumOf { it.height } + (size - 1) * paddingYPx else 0
        layout(constraints.maxWidth, h) {
            placeColumn(items, paddingYPx)
        }
    }
}

/**
 * x moves by each item's width plus the gap: widths 322 and a 16px gap put the second item at x =
 * 338.
 */
private fun Placeable.PlacementScope.placeRow(items: List<Placeable>, padding: Int) {
    var x = 0
    items.forEach {
        it.place(x, 0)
        x += (it.width + padding)
    }
}

/**
 * y moves by each item's height plus the gap, so the total matches the height computed in the
 * column branch.
 */
private fun Placeable.PlacementScope.placeColumn(items: List<Placeable>, padding: Int) {
    var y = 0
    items.forEach {
        it.place(0, y)
        y += (it.height + padding)
    }
}

/**
 * When this runs during composition, reading value subscribes the caller to changes of the shown
 * card.
 */
private fun readCurrentCard(currentShowCard: MutableState<PrinoMex?>): PrinoMex? {
    return currentShowCard.value
}

private fun updateCurrentCard(currentShowCard: MutableState<PrinoMex?>, card: PrinoMex?) {
    currentShowCard.value = card
}
