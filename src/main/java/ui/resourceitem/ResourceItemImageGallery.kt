/*
 * Shows a square, swipeable gallery of media attachments with a dot indicator laid over its bottom
 * edge. ResourceItemAttachmentGallery picks a layout from the list size and passes the PagerState
 * it creates to PagerIndicator. The indicator builds its own PagerState2 from that pager. It then
 * copies the pager's current page into that state as the scroll offset changes. Each dot's colour,
 * size and visibility come from that state rather than from the pager itself.
 */
package ui.resourceitem

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import app.text.ImageContent
import app.text.ImageShape
import app.ui.resourceitem.ResourceItemAttachment
import ui.theme.DesignSystemTheme

private val sampleItems = listOf(
        ResourceItem.MediaItem.Video(
                "resourceItemId",
                true,
                null,
                "id",
                thumbnail = ImageContent.WebImage("https://cdn.pixabay.com/photo/2020/04/18/20/28/abstract-5060937_1280.png"),
        ),
)

/**
 * Nine identical image items, one more than the eight-cell span the gallery passes to the
 * indicator.
 */
private val sampleAttachments = listOf(
        ResourceItem.MediaItem.Image(
                "resourceItemId",
                true,
                null,
                ImageContent.WebImage("https://cdn.pixabay.com/photo/2020/04/18/20/28/abstract-5060937_1280.png"),
        ),
        ResourceItem.MediaItem.Image(
                "resourceItemId",
                true,
                null,
                ImageContent.WebImage("https://cdn.pixabay.com/photo/2020/04/18/20/28/abstract-5060937_1280.png"),
        ),
        ResourceItem.MediaItem.Image(
                "resourceItemId",
                true,
                null,
                ImageContent.WebImage("https://cdn.pixabay.com/photo/2020/04/18/20/28/abstract-5060937_1280.png"),
        ),
        ResourceItem.MediaItem.Image(
                "resourceItemId",
                true,
                null,
                ImageContent.WebImage("https://cdn.pixabay.com/photo/2020/04/18/20/28/abstract-5060937_1280.png"),
        ),
        ResourceItem.MediaItem.Image(
                "resourceItemId",
                true,
                null,
                ImageContent.WebImage("https://cdn.pixabay.com/photo/2020/04/18/20/28/abstract-5060937_1280.png"),
        ),
        ResourceItem.MediaItem.Image(
                "resourceItemId",
                true,
                null,
                ImageContent.WebImage("https://cdn.pixabay.com/photo/2020/04/18/20/28/abstract-5060937_1280.png"),
        ),
        ResourceItem.MediaItem.Image(
                "resourceItemId",
                true,
                null,
                ImageContent.WebImage("https://cdn.pixabay.com/photo/2020/04/18/20/28/abstract-5060937_1280.png"),
        ),
        ResourceItem.MediaItem.Image(
                "resourceItemId",
                true,
                null,
                ImageContent.WebImage("https://cdn.pixabay.com/photo/2020/04/18/20/28/abstract-5060937_1280.png"),
        ),
        ResourceItem.MediaItem.Image(
                "resourceItemId",
                true,
                null,
                ImageContent.WebImage("https://cdn.pixabay.com/photo/2020/04/18/20/28/abstract-5060937_1280.png"),
        ),
)

/**
 * Default gap that goes into each dot cell's width. It is also the second argument to dampen,
 * which sizes each dot.
 */
private val IndicatorSpacing = 8.dp

@Composable
fun PagerIndicator(
        modifier: Modifier = Modifier,
        pageCount: Int,
        state: PagerState,
        pageSpan: Int = pageCount,
        spacing: Dp = IndicatorSpacing
) {
    val layoutDirection = LocalLayoutDirection.current
    val activeColor = DesignSystemTheme.ColorSystem.customer.color3
    val inactiveColor = DesignSystemTheme.ColorSystem.dark.color7
    // Created from the pager's page at first composition. From then on, only the effect below
    // updates it.
    val indicatorState = rememberPagerIndicatorState(state, pageCount, pageSpan)
    val currentPageOffsetFraction = state.currentPageOffsetFraction

    // Keep the indicator in sync with the pager while it scrolls.
    LaunchedEffect(indicatorState, currentPageOffsetFraction) {
        // snapshotFlow emits each time the offset fraction changes during a swipe. Each emission
        // copies the pager's currentPage into the indicator state, so the highlighted dot follows
        // the pager while it moves, not only after it settles.
        snapshotFlow { state.currentPageOffsetFraction }
                .collect { indicatorState.setCurrentPage(state.currentPage) }
    }

    val padding = remember { PaddingValues(5.dp) }
    // Each dot cell is the spacing plus both horizontal paddings, 8dp + 5dp + 5dp = 18dp by
    // default. Layout direction only decides which side counts as start, so the total is the same
    // in left-to-right and right-to-left layouts.
    val itemWidth = remember {
        spacing + padding.calculateStartPadding(layoutDirection) +
                padding.calculateEndPadding(layoutDirection)
    }

    // The pill-shaped track behind the dots: a fixed height from the theme with a circular
    // background.
    Box(
            Modifier
                .height(DesignSystemTheme.dimensions.sizes.indicatorHeight)
                .background(
                        DesignSystemTheme.ColorSystem.light.color6,
                        shape = CircleShape
                ).composed { modifier }
    ) {
        // Width fits exactly pageSpan cells. With a span of 8 and 18dp cells, the row is 144dp,
        // and any dots past that width fall outside the row's viewport.
        val rowWidth = remember(indicatorState.pageSpan) { indicatorState.pageSpan * itemWidth }
        LazyRow(modifier = Modifier.padding(horizontal = 12.dp)
                .align(Alignment.Center).width(rowWidth),
                verticalAlignment = Alignment.CenterVertically) {
            // One dot per page. A dot is selected when its index equals the state's currentPage2,
            // not when it equals the pager's currentPage directly.
            items(pageCount) { index ->
                val selected = indicatorState.currentPage2 == index
                // Dots the state marks as not visible shrink to zero scale around their centre and
                // leave the layout. animateItem animates the row's other items as their positions
                // change.
                AnimatedVisibility(visible = indicatorState.isPageVisible(index),
                        modifier = Modifier.animateItem(),
                        enter = scaleIn(initialScale = 0f, transformOrigin = TransformOrigin.Center),
                        exit = scaleOut(targetScale = 0f, transformOrigin = TransformOrigin.Center)) {
                    // The outer box always takes the full 18dp cell. Only the inner dot changes
                    // size, through dampen(index, spacing).
                    Box(Modifier.size(itemWidth).align(Alignment.Center)) {
                        Box(
                                Modifier
                                        .clip(CircleShape)
                                        .align(Alignment.Center)
                                        .background(
                                                if (selected) activeColor else inactiveColor
                                        )
                                        .size(indicatorState.dampen(index, spacing))
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun rememberPagerIndicatorState(
        state: PagerState,
        pageCount: Int,
        pageSpan: Int
): PagerState2 {
    // No keys are passed, so the state is created only on first composition and restored on
    // recreation. Later changes to pageCount or pageSpan do not rebuild it.
    return rememberSaveable {
        pagerIndicatorState(state, pageCount, pageSpan)
    }
}

/**
 * Seeds the indicator with the pager's page as it is at creation time.
 */
private fun pagerIndicatorState(state: PagerState, pageCount: Int, pageSpan: Int) =
        PagerState2(pageCount, pageSpan, state.currentPage)

@Composable
fun ResourceItemAttachmentGallery(
        uiAttachments: List<ResourceItem.MediaItem>
) {
    val count = uiAttachments.size
    // The page-count lambda returns count, and the pager starts on page 0 with no offset.
    val pagerState = rememberPagerState(initialPage = 0, initialPageOffsetFraction = 0f) { count }
    // An empty list renders nothing. A single attachment skips both the pager and the indicator.
    if (count > 1) {
        Box(modifier = Modifier.aspectRatio(1f), contentAlignment = Alignment.Center) {
            // Keeps up to three pages on each side of the visible page composed, so neighbouring
            // media are already built before a swipe.
            HorizontalPager(state = pagerState, beyondViewportPageCount = 3,
                    verticalAlignment = Alignment.CenterVertically) { page ->
                val item = uiAttachments.getOrNull(page)

                // Both branches pass a 1:1 shape and crop scaling, so each page fills the square
                // box.
                if (item is ResourceItem.MediaItem.Video) {
                    drawVideoAttachment(
                            item,
                            shape = ImageShape.Aspect(1f),
                            scale = ContentScale.Crop
                    )
                } else if (item is ResourceItem.MediaItem.Image) {
                    ResourceItemImageAttachment(
                            item,
                            shape = ImageShape.Aspect(1f),
                            contentScale = ContentScale.Crop
                    )
                }
            }

            // Aligns the indicator to the bottom centre of the square, raised by the theme's
            // bottom padding.
            Box(
                    Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = DesignSystemTheme.dimensions.spacing.indicatorBottomPadding),
            ) {
                // A span of 8 caps the indicator row at eight cells. With the nine sample images,
                // that gives nine dots in a row 8 × 18dp = 144dp wide.
                PagerIndicator(
                        pageCount = count,
                        state = pagerState,
                        pageSpan = 8,
                )
            }
        }

    } else if (count == 1) {
        // count is exactly 1 in this branch, so first() always has an element to return.
        ResourceItemAttachment(uiAttachments.first())
    }
}
