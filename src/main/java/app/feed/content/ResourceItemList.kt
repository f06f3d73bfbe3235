/*
 * Draws one feed list row: the caller's content fills a weighted column, and an optional trailing
 * action (a round image or resolved text) follows after a spacer. The row runs onClick. The action
 * has its own click handler, which runs the item's callback through invokeItemAction. isPrimary
 * picks the alpha used for everything drawn inside the row.
 */
package app.feed.content

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.text.StringResolver
import ui.theme.DesignSystemTheme
import app.ui.modifiers.clickableWithRipple

/**
 * The safe call means that tapping an action whose item has no callback does nothing.
 */
private fun invokeItemAction(itemContent: ItemContent) {
    itemContent.callback?.invoke()
}

/**
 * Every parameter except content has a default, so a bare call gives a primary row on the theme's
 * light text color with no trailing action.
 */
@Composable
fun ResourceItemList(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    itemContent: ItemContent? = null,
    isPrimary: Boolean = true,
    backgroundColor: Color = DesignSystemTheme.colors.light.text,
    content: @Composable () -> Unit,
) {
    // Secondary items are drawn with a reduced content alpha.
    val contentAlpha: Float = if (isPrimary) {
        ContentAlpha.high
    } else {
        ContentAlpha.medium
    }

    // Modifier order matters here: background and click come before padding, so the tint and the
    // tap area also cover the padded edge. Alpha comes last, so it fades the children but not the
    // background.
    Row(
        modifier = modifier
            .background(backgroundColor)
            .clickableWithRipple(onClick = onClick)
            .padding(DesignSystemTheme.dimensions.spacing.itemPadding)
            .fillMaxWidth()
            .alpha(contentAlpha),
    ) {
        // weight(1f) gives the content all the width the action leaves over. The minimum height
        // keeps short content at the theme's item height, and the arrangement centres it
        // vertically.
        Column(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
                .defaultMinSize(
                    minHeight = DesignSystemTheme.dimensions.sizes.minItemHeight
                ),
            verticalArrangement = Arrangement.Center,
        ) {
            content()
        }

        // Without itemContent, neither the spacer nor the action is laid out, so the content
        // reaches the row's padded end.
        if (itemContent != null) {
            Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.itemPadding))

            ActionItem(itemContent, modifier = Modifier.align(Alignment.CenterVertically))
        }
    }
}

@Composable
private fun ActionItem(itemContent: ItemContent, modifier: Modifier) {
    // This click handler calls the item's own callback, not the row's onClick.
    Column(
        modifier = modifier.clickableWithRipple { invokeItemAction(itemContent) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        when (itemContent) {
            is ItemContent.Image -> {
                // Image icons are drawn at the theme's icon size and clipped to a circle. Crop
                // scaling fills that circle.
                Image(
                    painter = painterResource(id = itemContent.iconResId),
                    modifier = Modifier
                        .size(DesignSystemTheme.dimensions.sizes.iconSize)
                        .clip(CircleShape),
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
            }

            is ItemContent.Text -> {
                val context = LocalContext.current
                // Text actions are resolved against the current context before drawing and are
                // shown in the dark theme text color.
                val text = StringResolver.resolve(
                    text = itemContent.text,
                    context = context
                )
                Text(
                    text = text,
                    color = DesignSystemTheme.colors.dark.text,
                    style = DesignSystemTheme.typography.body
                )
            }
        }
    }
}
