/*
 * Lays out an image set's images as square tiles. When the width is bounded, it works out how many
 * theme-sized tiles fit in a row, resizes them to fill the width, and wraps them into a column of
 * rows from one shared iterator. When the width is unbounded, all images go into a single row at
 * the theme image size.
 */
package gartelor.ui

import adaptive.card.CardElement
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import app.welvefen.ActionHandler
import app.theme.DSTheme
import m0.q1_2
import render.RenderContext

@Composable
internal fun RenderImageSet(
    modifier: Modifier = Modifier,
    imageSet: CardElement.ImageSet,
    resolveAction: ActionHandler,
    renderContext: RenderContext?,
    visibilityMapState: q1_2,
    textInputMapState: q1_2
) {
    // The incoming max width in pixels decides between the wrapping grid and the single row.
    BoxWithConstraints(modifier) {
        if (constraints.maxWidth != Constraints.Infinity) {
            val density = LocalDensity.current
            val horizontalSpacing = with(DSTheme.dimensions) { sizes().imageSize() }
            val horizontalSpacingPx = with(density) { horizontalSpacing.roundToPx() }
            val verticalSpacing = DSTheme.dimensions.spacings().itemSpacing()
            val verticalSpacingPx = with(density) { verticalSpacing.roundToPx() }

            // Bounded width: wrap the images into rows of as many as fit
            val effectiveWidth = constraints.maxWidth
            // The count is floored at one so a width narrower than one image still gives one
            // column; for example, 1000 px with a 200 px image size gives 5.
            val imagesPerRow = (effectiveWidth / horizontalSpacingPx).coerceAtLeast(1)
            // The gaps use the item spacing, the same value the Row uses in spacedBy; with 5 tiles
            // and 16 px spacing, (1000 - 64) / 5 = 187 px after integer division.
            val imageWidthPx =
                (effectiveWidth - (verticalSpacingPx * (imagesPerRow - 1))) / imagesPerRow
            val imageWidth = with(density) { imageWidthPx.toDp() }

            // Both loops share this iterator, so each image is consumed exactly once across all
            // rows.
            val rowItems = imageSet.images.listIterator()

            Column(
                verticalArrangement = Arrangement.spacedBy(DSTheme.dimensions.spacings().itemSpacing()),
                horizontalAlignment = Alignment.Start
            ) {
                // An empty image list gives null here, and no rows are emitted.
                var item = rowItems.nextOrNull()
                while (item != null) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(DSTheme.dimensions.spacings().itemSpacing()),
                        verticalAlignment = Alignment.Top
                    ) {
                        var imageIndex = 0
                        // Stops at the row limit or when the images run out, so the last row may
                        // hold fewer tiles; the item read last carries over to start the next row.
                        while (item != null && imageIndex < imagesPerRow) {
                            val img = item
                            renderImage(
                                modifier = Modifier
                                    .width(imageWidth)
                                    .aspectRatio(1.0f),
                                img,
                                resolveAction,
                                renderContext,
                                visibilityMapState,
                                textInputMapState,
                                allowHeightLimit = false)
                            imageIndex++

                            item = rowItems.nextOrNull()
                        }
                    }
                }
            }
        } else {
            // An unbounded width can't be split into columns.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                imageSet.images.forEach {
                    renderImage(
                        modifier = Modifier
                            .height(DSTheme.dimensions.sizes().imageSize())
                            .aspectRatio(1.0f),
                        it,
                        resolveAction,
                        renderContext,
                        visibilityMapState,
                        textInputMapState,
                        allowHeightLimit = false)
                }
            }
        }
    }
}

/**
 * Returns null at the end so the loops can test the item itself instead of calling hasNext.
 */
private fun <T> ListIterator<T>.nextOrNull(): T? {
    return if (hasNext()) next() else null
}
