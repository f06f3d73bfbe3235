package gartelor.ui

import app.coroutines.latest.Alignment
import adaptive.card.CardElement
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import app.welvefen.ActionHandler
import app.theme.DSTheme
import ga.RenderContext
import m0.q1_2
import y2.Dp
import y2.dp

@Composable
fun RenderColumnSet(
    modifier: Modifier = Modifier,
    columnSet: CardElement.ColumnSet,
    resolveAction: ActionHandler,
    renderContext: RenderContext,
    visibilityMapState: q1_2,
    textInputMapState: q1_2
) {
    val localDensity = LocalDensity.current
    // Holds the tallest height seen so far across all columns of this set; it starts empty, so no
    // minimum is applied.
    val minHeightCalculator = remember { ValueState() }

    val modifier = modifier
        .containerStyle(columnSet.style)
        .selectAction(
            selectAction = columnSet.selectAction,
            actionHandler = resolveAction,
            visibilityMapState = visibilityMapState,
            textInputMapState = textInputMapState
        )

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(DSTheme.dimensions.spacing.itemGap),
        verticalAlignment = Alignment.Top
    ) {
        columnSet.columns.forEach { i ->

            val width = widthAsModifier(width = i.width)

            // Each column reports its height and takes the largest one seen as its minimum height.
            RenderColumn(
                modifier = width.then(
                    Modifier
                        .onSizeChanged {
                            val newSize = with(localDensity) { it.height.toDp() }
                            // The stored value only grows, so columns that shrink later keep the
                            // earlier larger minimum.
                            if (newSize > (minHeightCalculator.value ?: 0.dp)) {
                                // For example, column heights of 80dp and 120dp leave 120dp stored,
                                // and every column gets at least 120dp of height once it
                                // recomposes.
                                minHeightCalculator.value = newSize
                            }
                        }
                        .defaultMinSize(
                            minHeight = minHeightCalculator.value ?: Dp.Unspecified
                        )
                ),
                column = i,
                resolveAction = resolveAction,
                renderContext = renderContext,
                textInputMapState = textInputMapState,
                visibilityMapState = visibilityMapState,
            )
        }
    }
}
