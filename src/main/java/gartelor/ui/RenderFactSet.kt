/*
 * Lays out a fact set as a two-column grid, each row pairing a fact's title with its value. The
 * composable converts the theme spacing to pixels and hands them to a SubcomposeLayout. The
 * measure pass composes all titles and all values, then splits the available width between the two
 * columns from their intrinsic widths. It repeats that split using the widths needed at the
 * heights the first split gives, measures each text, and stacks the rows. Titles are right-aligned
 * against the column boundary and values start half a spacing after it.
 */
package gartelor.ui

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import adaptive.card.CardElement
import app.welvefen.ActionHandler
import app.theme.DSTheme
import e0.Text
import m0.q1_2
import render.RenderContext
import kotlin.math.max

@Composable
fun RenderFactSet(
    modifier: Modifier = Modifier,
    factSet: CardElement.FactSet,
    resolveAction: ActionHandler,
    renderContext: RenderContext?,
    visibilityMapState: q1_2<*>,
    textInputMapState: q1_2<*>,
) {
    val horizontalSpacing = DSTheme.dimensions.spacing.horizontal
    val horizontalSpace = with(LocalDensity.current) { horizontalSpacing.roundToPx() }
    // The gap actually placed between columns is half the horizontal spacing, while the full
    // spacing is subtracted from the width. For example, 16px spacing leaves an 8px gap.
    val adjacentSpace = horizontalSpace / 2
    val verticalSpace = with(LocalDensity.current) { DSTheme.dimensions.spacing.vertical.roundToPx() }

    SubcomposeLayout(modifier) { constraints: Constraints ->
        measureFactSet(factSet, horizontalSpace, verticalSpace, adjacentSpace, constraints)
    }
}

private fun SubcomposeMeasureScope.measureFactSet(
    factSet: CardElement.FactSet,
    horizontalSpace: Int,
    verticalSpace: Int,
    adjacentSpace: Int,
    constraints: Constraints,
): MeasureResult {
    // Titles and values are two separate subcompositions keyed by the fact set's hash. The results
    // are later paired by index, so each list is expected to hold one entry per fact, in fact
    // order.
    val factTitles = subcompose(factSet.hashCode().toString() + "title") {
        for (fact in factSet.facts) {
            RenderFactTitle(fact.title)
        }
    }

    val factValues = subcompose(factSet.hashCode().toString() + "value") {
        for (fact in factSet.facts) {
            RenderFactValue(fact.value)
        }
    }

    // The widest title and widest value decide the column split. An empty fact list yields 0.
    val titleIntrinsicMaxWidth = factTitles.maxOfOrNull { it.maxIntrinsicWidth(constraints.maxHeight) } ?: 0
    val valueIntrinsicMaxWidth = factValues.maxOfOrNull { it.maxIntrinsicWidth(constraints.maxHeight) } ?: 0

    val availableWidth = constraints.maxWidth - horizontalSpace

    // Keep both widths if they fit; otherwise a column narrower than half keeps its width
    // and the other one gets the rest, else the width is shared proportionally.
    val (titleWidth, valueWidth) = when {
        titleIntrinsicMaxWidth + valueIntrinsicMaxWidth < availableWidth -> {
            titleIntrinsicMaxWidth to valueIntrinsicMaxWidth
        }
        titleIntrinsicMaxWidth < availableWidth / 2 -> {
            titleIntrinsicMaxWidth to availableWidth - titleIntrinsicMaxWidth
        }
        valueIntrinsicMaxWidth < availableWidth / 2 -> {
            availableWidth - valueIntrinsicMaxWidth to valueIntrinsicMaxWidth
        }
        else -> {
            val r = titleIntrinsicMaxWidth + valueIntrinsicMaxWidth
            // For example, with 300px available and titles 200, values 250: r = 450, so
            // 200*300/450 = 133 and 250*300/450 = 166. Integer division can leave a pixel or so
            // unused.
            titleIntrinsicMaxWidth * availableWidth / r to valueIntrinsicMaxWidth * availableWidth / r
        }
    }

    // This is the tallest title when wrapped to its column width. Every title is then measured
    // with this as its maximum height, and likewise for values.
    val titleMinHeight = factTitles.maxOfOrNull { it.minIntrinsicHeight(titleWidth) } ?: 0
    val valueMinHeight = factValues.maxOfOrNull { it.minIntrinsicHeight(valueWidth) } ?: 0

    // Share the width again using the widths needed at the measured heights.
    val titleMinIntrinsicMaxWidth =
        factTitles.maxOfOrNull { it.maxIntrinsicWidth(titleMinHeight) } ?: 0
    val valueMinIntrinsicMaxWidth =
        factValues.maxOfOrNull { it.maxIntrinsicWidth(valueMinHeight) } ?: 0

    // The same four-case rule as the first split. For example, with 300px available, titles 120
    // and values 250 sum past 300, and 120 < 150, so the split is 120 and 180.
    val (finalTitleWidth, finalValueWidth) = when {
        titleMinIntrinsicMaxWidth + valueMinIntrinsicMaxWidth < availableWidth -> {
            titleMinIntrinsicMaxWidth to valueMinIntrinsicMaxWidth
        }
        titleMinIntrinsicMaxWidth < availableWidth / 2 -> {
            titleMinIntrinsicMaxWidth to availableWidth - titleMinIntrinsicMaxWidth
        }
        valueMinIntrinsicMaxWidth < availableWidth / 2 -> {
            availableWidth - valueMinIntrinsicMaxWidth to valueMinIntrinsicMaxWidth
        }
        else -> {
            val r = titleMinIntrinsicMaxWidth + valueMinIntrinsicMaxWidth
            titleMinIntrinsicMaxWidth * availableWidth / r to
                    availableWidth * valueMinIntrinsicMaxWidth / r
        }
    }

    // Minimum constraints are 0, so a text may come out narrower than its column. Placement
    // accounts for that.
    val placeableTitles = factTitles.map {
        it.measure(
            Constraints(
                maxWidth = finalTitleWidth,
                maxHeight = titleMinHeight,
            )
        )
    }
    val placeableValues = factValues.map {
        it.measure(
            Constraints(
                maxWidth = finalValueWidth,
                maxHeight = valueMinHeight,
            )
        )
    }
    // Each row is as tall as the taller of its title and value.
    val rowHeights = placeableTitles.indices.map {
        max(placeableTitles[it].height, placeableValues[it].height)
    }
    // The spacing goes only between rows. For example, rows of 20, 30 and 20 with 8px spacing give
    // 86. An empty set gives 0 rather than a negative height.
    val minRequiredHeight = rowHeights.sum() + verticalSpace * (rowHeights.size - 1).coerceAtLeast(0)
    // The layout always reports the full maximum width, whatever the column widths add up to.
    return layout(constraints.maxWidth, minRequiredHeight) {
        placeFactRows(
            placeableTitles,
            placeableValues,
            finalTitleWidth,
            adjacentSpace,
            rowHeights,
            verticalSpace,
        )
    }
}

private fun Placeable.PlacementScope.placeFactRows(
    placeableTitles: List<Placeable>,
    placeableValues: List<Placeable>,
    finalTitleWidth: Int,
    adjacentSpace: Int,
    rowHeights: List<Int>,
    verticalSpace: Int,
) {
    var yPosition = 0
    for (i in placeableTitles.indices) {
        // Subtracting the title's own width right-aligns it to the column boundary. The y offset
        // centres it vertically in its row.
        placeableTitles[i].place(
            finalTitleWidth - placeableTitles[i].width,
            yPosition + (rowHeights[i] - placeableTitles[i].height) / 2
        )
        // Values all start at the same x, just past the boundary plus the half gap.
        placeableValues[i].place(
            finalTitleWidth + adjacentSpace,
            yPosition + (rowHeights[i] - placeableValues[i].height) / 2
        )
        yPosition += rowHeights[i] + verticalSpace
    }
}

@Composable
private fun RenderFactTitle(text: String) {
    // End alignment keeps wrapped title lines flush with the right-aligned placement.
    Text(
        text = text,
        modifier = Modifier.wrapContentSize(),
        style = DSTheme.typographies.body,
        color = DSTheme.colors.content.title,
        textAlign = TextAlign.End
    )
}

@Composable
private fun RenderFactValue(text: String) {
    Text(
        text = text,
        style = DSTheme.typographies.body,
        color = DSTheme.colors.content.value,
        textAlign = TextAlign.Start
    )
}
