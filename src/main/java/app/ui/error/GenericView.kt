/*
 * Renders a centered column for empty and error states from a UiGeneric: an optional icon, a
 * required title, an optional subtitle and an optional action button, in that order from top to
 * bottom. EmptyView and ErrorView pass their model straight to GenericView, so both look the same
 * unless a caller supplies a different ColorFamily, which defaults to the dark palette. Text is
 * resolved through StringResolver with the current context, and every color comes from the single
 * colors argument.
 */
package app.ui.error

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import button.ActionButton
import ui.theme.ColorFamily
import app.text.StringResolver
import ui.theme.DesignSystemTheme

/**
 * Forwards unchanged to GenericView, so colors stay the dark default and the output matches
 * ErrorView for the same model.
 */
@Composable
fun EmptyView(
    modifier: Modifier = Modifier,
    uiEmpty: UiGeneric
) {
    GenericView(
        modifier = modifier,
        uiGeneric = uiEmpty
    )
}

@Composable
fun ErrorView(
    modifier: Modifier = Modifier,
    uiError: UiGeneric
) {
    GenericView(
        modifier = modifier,
        uiGeneric = uiError
    )
}

/**
 * colors drives every tint: main for the title and button, secondary for the subtitle and the
 * inner background icon, and background for simple icons and the circle fill.
 */
@Composable
fun GenericView(
    modifier: Modifier = Modifier,
    uiGeneric: UiGeneric,
    colors: ColorFamily = DesignSystemTheme.ColorSystem.dark
) {
    val spacing = DesignSystemTheme.dimensions.spacing

    Column(
        modifier = modifier
            .padding(
                start = spacing.screen,
                top = spacing.regular,
                end = spacing.screen,
                bottom = spacing.regular
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The spacer below the icon sits inside this let, so without an icon the title starts
        // right at the top padding.
        uiGeneric.icon?.let { icon ->
            when (icon) {
                is UiIcon.Simple -> {
                    // Simple ignores icon.size and always uses IconDefaults.simpleSize.
                    Image(
                        modifier = Modifier.size(IconDefaults.simpleSize),
                        painter = painterResource(icon.iconResId),
                        contentDescription = "",
                        contentScale = ContentScale.Fit,
                        colorFilter = ColorFilter.tint(colors.background)
                    )
                }
                is UiIcon.WithBackground -> {
                    // icon.size.horizontal sets the circle's diameter and icon.size.vertical the
                    // centered image inside it, so IconSize.L gives a large circle holding a small
                    // image. clip comes before background so the fill is drawn as a circle.
                    Box(
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(colors.background)
                            .size(icon.size.horizontal.dp)
                    ) {
                        Image(
                            modifier = Modifier
                                .size(icon.size.vertical.dp)
                                .align(Alignment.Center),
                            painter = painterResource(icon.iconResId),
                            contentDescription = "",
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(colors.secondary)
                        )
                    }
                }
            }

            Spacer(
                modifier = Modifier.height(spacing.regular)
            )
        }

        Text(
            modifier = Modifier
                .padding(start = spacing.regular, end = spacing.regular),
            text = StringResolver.resolve(uiGeneric.title, LocalContext.current),
            color = colors.main,
            style = DesignSystemTheme.typography.heading,
            textAlign = TextAlign.Center
        )

        // The subtitle's gap above comes only from its own small top padding, not from a Spacer.
        uiGeneric.subtitle?.let {
            Text(
                modifier = Modifier
                    .padding(
                        start = spacing.regular,
                        top = spacing.small,
                        end = spacing.regular
                    ),
                text = StringResolver.resolve(it, LocalContext.current),
                color = colors.secondary,
                style = DesignSystemTheme.typography.body,
                lineHeight = TextDefaults.subtitleLineHeight,
                textAlign = TextAlign.Center
            )
        }

        // The spacer is drawn only with a button, so no trailing gap remains when button is null.
        uiGeneric.button?.let {
            Spacer(modifier = Modifier.height(spacing.regular))

            ActionButton(
                label = it,
                textColor = colors.main,
                iconColor = colors.main
            )
        }
    }
}
