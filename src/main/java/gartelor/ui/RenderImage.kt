/*
 * Renders a card image element. RenderImage picks a size modifier from the element's size, width
 * and height and the compact flag, then clips it to a rounded or circular shape. It chains the
 * select action and passes the result to one of two image loaders. The private placeholder boxes
 * fill the loading and error slots of both loaders.
 */
package gartelor.ui

import app.welvefen.ActionHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import adaptive.card.CardElement
import card.Height
import adaptive.card.ImageShape
import adaptive.card.ImageSize
import adaptive.card.Width
import designsystem.DSLoader
import ga.r_2
import ha.s_2
import ha.v_2
import m0.q1_2
import app.theme.DSTheme

/**
 * Placeholder-colored box with no children, passed as the error slot of both loader calls.
 */
@Composable
private fun ImageError() {
    Box(
        modifier = Modifier.background(DSTheme.staticColors.background.placeholder),
        contentAlignment = Alignment.TopStart,
        content = {},
    )
}

/**
 * Same placeholder background as ImageError, with the theme's loader centered inside at the media
 * loader size.
 */
@Composable
private fun ImageLoading() {
    Box(
        modifier = Modifier.background(DSTheme.staticColors.background.placeholder),
        contentAlignment = Alignment.TopStart,
        content = {
            DSLoader(
                modifier = Modifier
                    .size(DSTheme.sizes.media.loader)
                    .align(Alignment.Center),
            )
        },
    )
}

@Composable
fun RenderImage(
    modifier: Modifier = Modifier,
    image: CardElement.Image,
    resolveAction: ActionHandler,
    renderContext: r_2?,
    visibilityMapState: q1_2,
    textInputMapState: q1_2,
    isCompact: Boolean,
) {
    // An explicit size wins over a fixed width, which wins over a fixed height
    val imageModifier = when {
        // This when lists all five ImageSize entries and has no else, so a new entry must be
        // handled here before the code compiles.
        image.size != null -> when (image.size) {
            ImageSize.Auto -> modifier.wrapContentSize()
            ImageSize.Stretch -> modifier.fillMaxSize()
            ImageSize.Small -> modifier.size(DSTheme.sizes.media.small)
            ImageSize.Medium -> modifier.size(DSTheme.sizes.media.medium)
            ImageSize.Large -> modifier.size(DSTheme.sizes.media.large)
        }

        // Reached only when size is null. For example, a width of 120 gives requiredWidth(120.dp),
        // and any fixed height is then ignored because this branch comes first.
        image.width is Width.FixedWidth -> modifier.requiredWidth(
            Dp(
                image.width.value,
            ),
        )

        image.height is Height.FixedHeight -> modifier.requiredHeight(
            Dp(
                image.height.value,
            ),
        )

        // When there is no size, fixed width or fixed height, compact cards get the small media
        // size and all others fill the available space.
        isCompact -> modifier.size(DSTheme.sizes.media.small)
        else -> modifier.fillMaxSize()
    }
    // Clipping comes after sizing, so the rounded or circular mask follows the bounds chosen
    // above.
    val clipModifier = when (image.style) {
        ImageShape.Default -> imageModifier.clip(
            RoundedCornerShape(
                DSTheme.sizes.corners.regular,
            ),
        )

        ImageShape.Person -> imageModifier.clip(CircleShape)
    }
    // selectAction gets the clipped chain plus both state maps, and its result is the final
    // modifier handed to either loader.
    val imageModifierWithClickable = clipModifier.selectAction(image.selectAction, resolveAction, visibilityMapState, textInputMapState)
    // A non-null render context selects v_2.c, which also receives it. Otherwise s_2.a gets the
    // same url, alt text, modifier, placeholders and Crop scaling, which fills the bounds and
    // trims the overflow.
    if (renderContext != null) {
        v_2.c(
            image.url,
            image.altText,
            renderContext,
            imageModifierWithClickable,
            loading = { ImageLoading() },
            error = { ImageError() },
            contentScale = ContentScale.Crop,
        )
    } else {
        s_2.a(
            image.url,
            image.altText,
            imageModifierWithClickable,
            loading = { ImageLoading() },
            error = { ImageError() },
            contentScale = ContentScale.Crop,
        )
    }
}
