/*
 * Draws an adaptive card container as a full-width Column, with each child passed back through the
 * generic element renderer so containers can nest to any depth. The shared visibility and
 * text-input map states flow unchanged from the caller to every child and to the container's own
 * select action.
 */
package gartelor.ui

import adaptive.card.CardElement.Container
import adaptive.card.HorizontalAlignment
import adaptive.card.VerticalAlignment
import gartelor.setBackgroundImage
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.welvefen.ActionHandler
import app.theme.DSTheme
import rendering.RenderContext

@Composable
fun render(
    modifier: Modifier = Modifier,
    container: Container,
    resolveAction: ActionHandler,
    renderContext: RenderContext,
    visibilityMapState: MutableState<Map<String, Boolean>>,
    textInputMapState: MutableState<Map<String, String>>
) {
    // Extensions are chained onto the caller's modifier, so the caller's settings come first,
    // followed by full width, then the select action, the style and the background image.
    val backgroundImageModifier =  modifier.fillMaxWidth()
        .selectAction(
            selectAction = container.selectAction,
            onActionClick = resolveAction ,
            visibilityMapState = visibilityMapState,
            textInputMapState = textInputMapState )
        .containerStyle(container.style)
        .setBackgroundImage(container.backgroundImage)


    val spacing = DSTheme.dimensions.spacing.regular
    // A missing vertical alignment falls back to centering, so the spaced group of children sits
    // in the middle of any extra height.
    val verticalAlignment = when (container.verticalAlignment) {
        VerticalAlignment.Top -> Alignment.Top
        VerticalAlignment.Bottom -> Alignment.Bottom
        VerticalAlignment.Center, null -> Alignment.CenterVertically
    }

    Column(
        modifier = backgroundImageModifier ,
        verticalArrangement = Arrangement.spacedBy(spacing, verticalAlignment),
        horizontalAlignment = Alignment.Start,
    ) {
        for (it in container.items) {
            renderSpacing(it)
            // Modifier.align is only reachable inside the Column scope. With no alignment set, the
            // child gets a bare Modifier and stays at the Column's Start.
            val horizontalAlignment = when (container.horizontalAlignment) {
                HorizontalAlignment.Left -> Modifier.align(Alignment.Start)
                HorizontalAlignment.Center -> Modifier.align(Alignment.CenterHorizontally)
                HorizontalAlignment.Right -> Modifier.align(Alignment.End)
                null -> Modifier
            }
            // Spacing and separator output are emitted before the child, so they sit above it in
            // the column.
            renderSeparator(it)
            // Render each item with the specified horizontal alignment
            render(horizontalAlignment, it, resolveAction, renderContext , visibilityMapState, textInputMapState, false)
        }

    }
}
