/*
 * Draws a bordered input row holding an optional title, the caller's input content, a description
 * shown only while focused, and optional trailing content. The isFocused flag switches the border
 * and title from the neutral colors to the accent color. The row responds to clicks, with a
 * ripple, only when onClick is given.
 */
package gartelor.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ripple.dsClickableWithRipple
import app.theme.DSTheme

@Composable
fun RenderInput(
    modifier: Modifier,
    title: String?,
    description: String?,
    isFocused: Boolean,
    onClick: (() -> Unit)? = null,
    innerInput: @Composable () -> Unit,
    endContent: (@Composable () -> Unit)? = null
) {
    // The border goes on the caller's modifier before any padding, so it wraps the padded content;
    // its corner radius reuses the medium spacing value.
    val borderModifier = modifier
        .border(
            width = 1.dp,
            color = (if (isFocused) DSTheme.staticColors.accent.primary else DSTheme.staticColors.neutral.border),
            shape = RoundedCornerShape(DSTheme.dimensions.spacing.medium)
        )

    // Only clickable when a click action is supplied
    val clickableModifier = onClick?.let { action ->
        val clickAction = remember(action) { { action() } }
        // Remembering the wrapper per action keeps the same lambda across recompositions until a
        // different onClick arrives.
        borderModifier.dsClickableWithRipple(onClick = clickAction)
    } ?: borderModifier

    // Padding comes after the border and click modifiers, so the ripple and border cover the
    // padded area.
    Row(
        modifier = clickableModifier
            .fillMaxWidth()
            .padding(horizontal = DSTheme.dimensions.spacing.medium, vertical = DSTheme.dimensions.spacing.small),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Weight 1f gives this column all the width left over after the end content is measured.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            title?.let { inputTitle ->
                Text(
                    text = inputTitle,
                    color = if (isFocused) DSTheme.staticColors.accent.primary else DSTheme.staticColors.neutral.text,
                    style = DSTheme.typography.label,
                )
                // The gap below the title appears only when a title exists.
                Spacer(Modifier.size(DSTheme.dimensions.spacing.medium))
            }

            // Display the Input
            innerInput()

            // Display Description
            description?.let { descriptionText ->
                AnimatedVisibility(
                    visible = isFocused,
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The spacer sits inside the animated block, so the gap also appears and
                        // disappears with focus.
                        Spacer(Modifier.size(DSTheme.dimensions.spacing.medium))
                        Text(
                            text = descriptionText,
                            color = DSTheme.staticColors.accent.primary,
                            style = DSTheme.typography.label,
                        )
                    }
                }
            }
        }

        endContent?.let {
            // The end content is centered vertically, unlike the top-aligned column beside it.
            Box(
                modifier = Modifier.padding(end = DSTheme.dimensions.spacing.medium)
                    .align(Alignment.CenterVertically),
            ) {
                it()
            }
        }
    }
}
