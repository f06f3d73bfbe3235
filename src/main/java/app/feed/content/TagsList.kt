package app.feed.content

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.IntOffset
import app.text.ResourceOrString
import app.ui.chip.Chip
import ui.button.UiButton
import ui.theme.DesignSystemTheme
import button.ActionButton

@Composable
fun TagsList(
    modifier      : Modifier = Modifier,
    tagState      : TagState,
    contentPadding: PaddingValues = PaddingValues(DesignSystemTheme.dimensions.spacing.tagPadding)
) {
    WrapColumn(
        modifier = modifier,
        maxItems = tagState.maxItems,
        maxRows = tagState.maxRows,
        overflow = { overflow ->
            ActionButton(
                label = UiButton(
                    title = ResourceOrString.ofText("+$overflow"),
                    actionCallback = tagState.overflowCallback
                ),
                iconColor = null,
                backgroundColor = DesignSystemTheme.ColorSystem.customer.overflowBackground
            )

        }
    ) {
        // each chip is a child because wrapper column views use subcomposition layouts
        // to measure and place every item individually
        tagState.tags.forEach { tag ->
            Chip(
                modifier = Modifier.padding(contentPadding),
                uiChip = tag
            )
        }
    }
}

/**
 * WrapColumn layout, wraps given items horizontally when needed
 * until [maxRows] and [maxItems] were reached.
 * After that, [overflow] call-back will be invoked, for adding a
 * final overflow item with the given items left
 */
@Composable
private fun WrapColumn(
    modifier: Modifier = Modifier,
    maxItems: Int = Int.MAX_VALUE,
    maxRows: Int = Int.MAX_VALUE,
    overflow: (@Composable (Int) -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // Reset to 0 whenever maxRows or maxItems change. It is written during measurement below, and
    // that change triggers another measure pass so the overflow slot can compose with the real
    // count.
    var overflowCount by remember(maxRows, maxItems) { mutableIntStateOf(0) }

    SubcomposeLayout(modifier) { constraints ->
        // compose all the items and save placeables
        val placeables = subcompose("content", content).map {
            // keep given constraints
            it.measure(constraints)
        }
        // The overflow is subcomposed under its own slot id so it can be measured apart from the
        // tags. While overflowCount is 0 this slot has no children and overflowPlaceable is null.
        val overflowPlaceable = subcompose("contentOverflow") {
            if (overflowCount > 0) {
                overflow?.invoke(overflowCount)
            }
        }.map { it.measure(constraints) }
            .also {
                // The overflow lambda must emit at most one root layout, because only the first
                // placeable is positioned.
                check(it.size <= 1) { "contentOverflow expects only 1 child, but got ${it.size}" }
            }
            .firstOrNull()

        var position = IntOffset.Zero
        // x is the column index within the row and y is the row index, both starting at 0.
        var gridIndex = IntOffset.Zero
        // calculate max row height
        val maxRowHeight = placeables.fold(0) { height, placeable -> maxOf(height, placeable.height) }
        // define max row width
        val maxLayoutWidth = constraints.maxWidth
        // Cells are kept in placement order so that trailing items can be dropped below to make
        // room for the overflow.
        val childItems = mutableListOf<WrapLayoutCell>()
        for (placeable in placeables) {
            // check if the measured item can still fit in current row
            if (position.x + placeable.width > maxLayoutWidth) {
                // drop to next line, burst row index by 1
                gridIndex += IntOffset(x = 0, y = 1)
                // item wouldn't fit in the current line, since faced constrains
                if (gridIndex.y >= maxRows) {
                    // we have reach out max rows available
                    // exit the loop and add an overflow item
                    break
                }

                // move x to the start of the next row
                position =
                    IntOffset(x = 0, y = gridIndex.y * maxRowHeight)
            }

            // check if we still have space for child composable in the row
            if (gridIndex.y > maxRows) {
                // overflow item should be added
                break
            }

            // position records where this item started, before position advances, so the
            // overflow can take this slot if the item is removed.
            childItems.add(
                WrapLayoutCell(
                    placeable = placeable,
                    position = position,
                    gridIndex = gridIndex
                )
            )


            // increment x value to locate next item in current row
            position += IntOffset(x = placeable.width, 0)
            // increment column index, assuming next iteration will find next item in the same row
            gridIndex += IntOffset(x = 1, y = 0)

            // maxItems counts only laid-out tags. With maxItems = 3, the loop stops right after
            // the third tag is added.
            if (childItems.size >= maxItems) {
                // we have reached out maxItems available
                // overflow will be added
                break
            }
        }

        // This loop runs after either the row limit or the item limit stopped placement. It drops
        // trailing tags one at a time, stepping back to each dropped
        // tag's start, until the overflow fits before maxLayoutWidth.
        overflowPlaceable?.let {
            // position starts at end of last placed item
            // check if the overflow placeable can still fit on the current location
            // if not, we need to replace with it the last item we put
            // check if it will fit, faced after the last item in the row
            while (childItems.isNotEmpty() && // a tag is left to replace
                childItems.size < placeables.size && // a limit left tags out
                position.x + overflowPlaceable.width >= maxLayoutWidth
                // will exceed max width
            ) {
                // try removing last added item and fill its place for the overflow
                val lastItem = childItems.lastOrNull()
                // If no cell is left, the current position and grid index stay as they are.
                position = lastItem?.position ?: position
                gridIndex = lastItem?.gridIndex ?: gridIndex
                childItems.removeLast()
            }

            // add overflow child item to current place
            childItems.add(
                WrapLayoutCell(
                    placeable = it,
                    position = position,
                    gridIndex = gridIndex
                )
            )
        }


        // The stored count comes from the total number of tags minus the tag cells laid out, overflow
        // cell excluded. For example, 10 tags and 7 tag cells give 3. Changing this value recomposes
        // the overflow slot with the new number.
        overflowCount = placeables.size - childItems.size + (if (overflowPlaceable != null) 1 else 0)

        // The layout always takes the full max width. Its height runs down to the row the last
        // cell sits in, plus one row: a last cell at y = 40 with rows of 40 gives 80.
        layout(maxLayoutWidth, position.y + maxRowHeight) {
            childItems.forEach { child ->
                val childPosition = child.position
                // Every row is maxRowHeight tall, so shorter chips sit at the top of their row.
                child.placeable.place(
                    x = childPosition.x,
                    y = childPosition.y
                )
            }
        }
    }
}
