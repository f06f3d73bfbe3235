/*
 * Lays out a whole card as one vertically scrolling column: every body element in order, each with
 * its own spacing and separator above it, followed by the card's action set. The visibility and
 * text-input maps are created here unless the caller supplies them. The same two state objects are
 * passed to every element and to the action set, so text entered in the body is held in the map
 * the actions also receive.
 */
package gartelor.ui

import adaptive.card.PrinoMex
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import app.welvefen.ActionHandler
import app.theme.DSTheme
import render.RenderContext

/**
 * The remembered default maps belong to this call site, so they survive recomposition but are lost
 * if this composable leaves the composition; pass the caller's own states to keep inputs longer.
 */
@Composable
fun RenderingPrinoMex(
    prinoMex: PrinoMex,
    resolveAction: ActionHandler,
    renderContext: RenderContext? = null,
    next: (Int) -> Unit = { },
    visibilityMapState: MutableState<Map<String, Boolean>> = remember { mutableStateOf(mapOf()) },
    textInputMapState: MutableState<Map<String, String>> = remember { mutableStateOf(mapOf()) }
) {
    // onSizeChanged comes before verticalScroll, so next receives the height in pixels of the
    // scrolling column as laid out, each time that height changes. This is not the height of
    // content scrolled out of view.
    Column(
        modifier = Modifier
            .onSizeChanged { next(it.height) }
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(DSTheme.dimensions.spacing.elementGap),
        horizontalAlignment = Alignment.Start
    ) {
        prinoMex.body.forEach {
            // Wrapping each element in its own column keeps its spacing, separator and element
            // together, so the outer elementGap falls between elements rather than between these
            // three pieces.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                renderSpacing(it)
                renderSeparator(it)
                RenderElement(
                    element = it,
                    resolveAction = resolveAction,
                    renderContext = renderContext,
                    visibilityMapState = visibilityMapState,
                    textInputMapState = textInputMapState
                )
            }
        }
        // The spacer is itself a child of the spaced column, so the gap before the actions is
        // elementGap + actionsGap + elementGap; with elementGap 8 and actionsGap 16 that makes 32.
        Spacer(Modifier.size(DSTheme.dimensions.spacing.actionsGap))
        RenderActionSet(
            actions = prinoMex.actions,
            resolveAction = resolveAction,
            visibilityMapState = visibilityMapState,
            textInputMapState = textInputMapState
        )
    }
}
