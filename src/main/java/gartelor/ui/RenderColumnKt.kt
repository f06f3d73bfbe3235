/*
 * Draws one card column: it builds a single modifier chain from the column's width, border radius,
 * style, select action and background image, then lays out the column's items vertically. Each
 * item is preceded by renderSpacing and renderSeparator and is passed to render with its own
 * horizontal alignment. Items also learn whether the column wraps its content. The incoming
 * modifier, such as the size and min-height chain from RenderColumnSet, comes first in the chain,
 * so those constraints apply to the outer bounds.
 */
package gartelor.ui

import app.coroutines.latest.Alignment
import adaptive.card.CardElement
import adaptive.card.HorizontalAlignment
import adaptive.card.VerticalAlignment
import adaptive.card.Width
import gartelor.setBackgroundImage
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import app.welvefen.ActionHandler
import app.theme.DSTheme
import e1.clip
import ga.RenderContext
import m0.q1_2
import y2.dp

@Composable
fun RenderColumn(
    modifier: Modifier = Modifier,
    column: CardElement.Column,
    resolveAction: ActionHandler,
    renderContext: RenderContext,
    visibilityMapState: q1_2,
    textInputMapState: q1_2
) {

    // The doubled radius is used both for the clip shape and for the inner padding
    val borderMargin =
        column.borderRadius?.let { borderRadius ->
            with(LocalDensity.current) { (borderRadius.value * 2).toDp() }
        }

    // A fixed width uses requiredWidth, so the column keeps exactly that width even if the parent
    // offers less; for example, a value of 100 gives 100.dp. Any other width leaves the incoming
    // modifier unchanged.
    var widthModifier =
        when (val width = column.width) {
            is Width.FixedWidth -> modifier.requiredWidth((width.value).dp)
            Width.WrapContentWidth -> modifier.wrapContentWidth()
            else -> modifier
        }

    // The clip comes before the style, select action and background image, so whatever those later
    // modifiers draw is cut to the rounded shape.
    if (borderMargin != null) {
        widthModifier =
            widthModifier.clip(
                RoundedCornerShape(borderMargin)
            )
    }

    widthModifier =
        widthModifier.containerStyle(column.style)

    widthModifier =
        widthModifier.selectAction(
            selectAction = column.selectAction,
            actionHandler = resolveAction,
            visibilityMapState = visibilityMapState,
            textInputMapState = textInputMapState
        )

    // The padding comes after containerStyle and selectAction, so those cover the full clipped
    // bounds, while the background image and the items sit inside the inset. For example, a radius
    // value of 6 becomes 12 px, which is 6dp at density 2.
    widthModifier =
        widthModifier.let { localModifier ->
            if (borderMargin == null) {
                localModifier
            } else {
                localModifier.padding(borderMargin)
            }
        }

    widthModifier =
        widthModifier.setBackgroundImage(column.backgroundImage)

    val spacing = DSTheme.dimensions.spacing

    // A missing vertical alignment falls back to centring, the same as Center. When the column is
    // taller than its items, for example when it is stretched to a set's minimum height, spacedBy
    // places the block of items at this alignment.
    val verticalAlignment =
        when (column.verticalAlignment) {
            VerticalAlignment.Top -> Alignment.Top
            VerticalAlignment.Bottom -> Alignment.Bottom
            VerticalAlignment.Center -> Alignment.CenterVertically
            null -> Alignment.CenterVertically
        }

    Column(
        modifier = widthModifier,
        verticalArrangement = Arrangement.spacedBy(spacing.itemGap, verticalAlignment),
        horizontalAlignment = Alignment.Start
    ) {
        column.items.forEach { element ->

            renderSpacing(element)
            renderSeparator(element)

            // Without an alignment, the element falls back to the Column's Start alignment.
            val alignmentModifier =
                when (element.horizontalAlignment) {
                    HorizontalAlignment.Left -> Modifier.align(Alignment.Start)
                    HorizontalAlignment.Center -> Modifier.align(Alignment.CenterHorizontally)
                    HorizontalAlignment.Right -> Modifier.align(Alignment.End)
                    null -> Modifier
                }

            // isIntrinsicWidth is true only when the column's own width is WrapContentWidth.
            render(
                elementCard = element,
                modifier = alignmentModifier,
                actionHandler = resolveAction,
                renderContext = renderContext,
                textInputMapState = textInputMapState,
                visibilityMapState = visibilityMapState,
                isIntrinsicWidth = column.width == Width.WrapContentWidth
            )
        }
    }
}
