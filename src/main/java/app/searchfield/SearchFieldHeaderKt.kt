package app.searchfield

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import m2.q0_2
import m2.r_2
import ui.button.UiButton
import ui.button.low.LowButton
import ui.button.medium.MediumButton
import ui.theme.DesignSystemTheme

@Composable
fun SearchFieldHeader(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: String? = null,
    @DrawableRes icon: Int? = null,
    placeholder: String? = null,
    showClear: Boolean = false,
    onValueChange: (q0_2) -> Unit = {},
    onAction: () -> Unit = {},
    onSemanticChange: (r_2) -> Unit = {},
    button: UiButton? = null,
    priority: ButtonPriority = ButtonPriority.LOW,
) {
    // The outer row aligns children to the top; the field row and the trailing button each set
    // their own alignment, so the button stays top-aligned while the field is centred.
    Row(
        modifier = modifier.wrapContentHeight(),
        horizontalArrangement = Arrangement.spacedBy(DesignSystemTheme.dimensions.medium.itemSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        // Weight 1 gives the field all width left after the optional button, so the button keeps
        // its natural size and the field shrinks.
        Row(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
                .background(
                    color = DesignSystemTheme.colors.customer.fieldBackground,
                    shape = RoundedCornerShape(4.dp)
                )
                // Field height sits halfway between the two reference sizes
                .height((DesignSystemTheme.dimensions.small.large + DesignSystemTheme.dimensions.small.regular) / 2)
                .padding(horizontal = DesignSystemTheme.dimensions.medium.contentSpacing),
            horizontalArrangement = Arrangement.spacedBy(DesignSystemTheme.dimensions.medium.contentSpacing),
            verticalAlignment = Alignment.Top,
        ) {
            // The leading icon is drawn only when a resource is given; it is decorative, so it
            // carries no content description.
            icon?.let {
                Icon(
                    painter = painterResource(it),
                    contentDescription = null,
                    tint = DesignSystemTheme.colors.customer.icon,
                    modifier = Modifier
                        .size(DesignSystemTheme.dimensions.small.icon)
                        .align(Alignment.CenterVertically),
                )
            }
            // Zero padding here because the enclosing row already applies the horizontal content
            // spacing and fixed height.
            searchFieldLayout(
                contentPadding = PaddingValues(0.dp),
                enabled = enabled,
                label = label,
                hint = placeholder,
                showClear = showClear,
                onValueChange = onValueChange,
                onAction = onAction,
                onSemanticChange = onSemanticChange
            )
        }

        // No button is drawn when none is passed, and priority is then ignored.
        button?.let {
            when (priority) {
                // Medium priority uses accent container colours with a matching border and content
                // colour.
                ButtonPriority.MEDIUM -> MediumButton(
                    data = it,
                    backgroundColor = DesignSystemTheme.colors.accent.container,
                    borderColor = DesignSystemTheme.colors.accent.content,
                    contentColor = DesignSystemTheme.colors.accent.content,
                )

                // Low priority falls back to the button's default styling.
                ButtonPriority.LOW -> LowButton(data = it)
            }
        }
    }
}
