/*
 * Composable lambdas that draw the journey list's visuals from theme colors. Two set an image
 * component through the image scope, two draw a tinted placeholder in a stream image box, and two
 * draw labeled icons for journeys and sort-by. Each lambda reads its colors when it composes, so
 * the output follows the current theme.
 */
package app.journey.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import imageplugins.ImageComponent
import imageplugins.ImageContent
import imagestate.StreamImageItem
import imaging.ImageComponentScope
import resources.Drawables
import resources.Strings
import theme.AppTheme

object JourneyComposables {

    /**
     * Reads primary and onPrimary at composition and passes them, in that order, to ImageContent
     * inside the component given to setComponent.
     */
    val imageComponent: @Composable ImageComponentScope.() -> Unit = {
        val primary = AppTheme.colors.primary()
        val onPrimary = AppTheme.colors.onPrimary()
        setComponent(
            ImageComponent(ImageContent(primary, onPrimary)),
        )
    }

    /**
     * The StreamImageItem argument is not used. The placeholder fills 40 percent of the box's
     * width and height, and its null content description marks it as decorative.
     */
    val streamImage: @Composable BoxScope.(StreamImageItem) -> Unit = {
        val color = AppTheme.colors.textTint()
        val modifier = Modifier.fillMaxSize(0.4F)
        Icon(
            painter = painterResource(Drawables.placeholder),
            tint = color,
            contentDescription = null,
            modifier = modifier
        )
    }

    /**
     * The content description comes from a string resource, so screen readers announce the
     * journeys label.
     */
    val iconLabelContent: @Composable () -> Unit = {
        val color = AppTheme.colors.iconTint()
        Icon(
            painter = painterResource(Drawables.journeys),
            tint = color,
            contentDescription = stringResource(Strings.journeys),
        )
    }

    /**
     * Draws the sort-by icon, with a localized sort-by description for accessibility.
     */
    val secondaryIconLabel: @Composable () -> Unit = {
        val color = AppTheme.colors.iconTint()
        Icon(
            painter = painterResource(Drawables.sortBy),
            tint = color,
            contentDescription = stringResource(Strings.sortBy),
        )
    }

    /**
     * Builds the same ImageContent from primary and onPrimary as imageComponent.
     */
    val secondaryImageComponent: @Composable ImageComponentScope.() -> Unit = {
        val primary = AppTheme.colors.primary()
        val onPrimary = AppTheme.colors.onPrimary()
        setComponent(
            ImageComponent(ImageContent(primary, onPrimary)),
        )
    }

    /**
     * Like streamImage, this ignores the item and draws the tinted placeholder at 0.4 of the box.
     */
    val secondaryStreamImage: @Composable BoxScope.(StreamImageItem) -> Unit = {
        val color = AppTheme.colors.textTint()
        val modifier = Modifier.fillMaxSize(0.4F)
        Icon(
            painter = painterResource(Drawables.placeholder),
            tint = color,
            contentDescription = null,
            modifier = modifier
        )
    }
}
