/*
 * Holds composable lambdas as single shared object properties: two that draw nothing and one that
 * shows the feed message as a padded, centred text item in a lazy list, styled from
 * DesignSystemTheme.
 */
package app.feed3

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import res.R
import ui.theme.DesignSystemTheme

object FeedComposableSingletons {

    /**
     * Draws nothing, so it can fill a required composable slot that should stay empty.
     */
    val emptyContent: @Composable () -> Unit = {}

    /**
     * Also draws nothing; it is kept as a separate property from emptyContent.
     */
    val emptySecondaryContent: @Composable () -> Unit = {}

    // Informational text shown as a single item of the feed list
    val feedMessageItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            modifier = Modifier.padding(
                horizontal = DesignSystemTheme.dimensions.padding.horizontal,
                vertical = DesignSystemTheme.dimensions.padding.vertical,
            ),
            text = LocalContext.current.getString(R.string.feed_message),
            style = DesignSystemTheme.typography.body,
            color = DesignSystemTheme.Palette.colors.secondaryText,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )
    }
}
