/*
 * Renders a UiChip as a compact outlined button. Chip reads the model's text, optional icon and
 * optional action callback, and lays them out inside a fixed-height button styled from
 * DesignSystemTheme. The callback decides both whether the button is enabled and what a click
 * does. The text is resolved against the current Android context during composition.
 */
package app.ui.chip

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.theme.DesignSystemTheme
import app.text.resolve

/**
 * The caller's modifier goes on the outer Box, not the button, so sizing or placement applied from
 * outside wraps a button whose own height stays 32dp.
 */
@Composable
@Suppress("LongMethod")
fun Chip(modifier: Modifier = Modifier, uiChip: UiChip) {
    Box(
        modifier = modifier
    ) {
        // The chip is only clickable when it carries an action
        val isEnabled: Boolean = uiChip.actionCallback != null

        // Vertical content padding is zero so the label fits inside the 32dp height. onClick uses
        // a safe call, so when there is no callback a click does nothing.
        OutlinedButton(
            modifier = Modifier
                .height(32.dp),
            enabled = isEnabled,
            elevation = null,
            contentPadding = PaddingValues(
                start = DesignSystemTheme.dimensions.spacing.small,
                top = 0.dp,
                end = DesignSystemTheme.dimensions.spacing.small,
                bottom = 0.dp
            ),
            shape = RoundedCornerShape(ChipTokens.cornerRadius),
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor = DesignSystemTheme.colors.primary.main,
            ),
            border = BorderStroke(
                width = 1.dp,
                color = DesignSystemTheme.colors.primary.main
            ),
            onClick = { uiChip.actionCallback?.invoke() },
        ) {
            // When an icon is present, it comes before the text with extra-small end spacing;
            // without one, the row holds only the text, which is capped at a single centered line.
            Row(
                content = {
                    val chipIcon = uiChip.chipIcon
                    if (chipIcon != null) {
                        Icon(
                            modifier = Modifier.padding(
                                end = DesignSystemTheme.dimensions.spacing.extraSmall,
                            ),
                            painter = painterResource(id = chipIcon.iconResId),
                            contentDescription = chipIcon.contentDescription,
                            tint = DesignSystemTheme.colors.primary.onPrimary,
                        )
                    }

                    Text(
                        text = uiChip.text.resolve(LocalContext.current),
                        style = DesignSystemTheme.typography.caption,
                        color = DesignSystemTheme.colors.primary.onPrimary,
                        textAlign = TextAlign.Center,
                        lineHeight = ChipTokens.lineHeight,
                        maxLines = 1
                    )
                }
            )
        }
    }
}
