/*
 * Draws a search header: a filled, rounded field holding an optional leading icon and the search
 * input, with an optional trailing button beside it. Text changes go straight to onValueChange. An
 * IME action first calls onAction, then passes the action to onSemanticChange. The priority value
 * decides how the trailing button looks.
 */
package app.searchfield

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import ui.button.UiButton
import ui.button.UiButtonDefaults
import ui.button.high.HighButton
import ui.theme.DesignSystemTheme

/** How strongly the header's trailing button stands out: LOW in the default style, MEDIUM in accent. */
enum class ButtonPriority { LOW, MEDIUM }

/**
 * A null icon leaves out the leading icon, and a null button leaves out the trailing button;
 * priority is read only when button is non-null.
 */
@Composable
fun SearchFieldHeader(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: String? = null,
    @DrawableRes icon: Int? = null,
    placeholder: String? = null,
    showClear: Boolean = false,
    onValueChange: (TextFieldValue) -> Unit = {},
    onAction: () -> Unit = {},
    onSemanticChange: (ImeAction) -> Unit = {},
    button: UiButton? = null,
    priority: ButtonPriority = ButtonPriority.LOW,
) {
    // The field takes weight(1f), so it fills whatever width the button leaves. itemSpacing
    // separates the two.
    Row(
        modifier = modifier.wrapContentHeight(),
        horizontalArrangement = Arrangement.spacedBy(DesignSystemTheme.dimensions.spacing.itemSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        // Background comes before padding, so the fill and rounded corners cover the padded area
        // too. If large were 48dp and medium 32dp, the field would be (48 + 32) / 2 = 40dp high.
        Row(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
                .background(
                    color = DesignSystemTheme.colors.customer.fieldBackground,
                    shape = RoundedCornerShape(4.dp)
                )
                // Field height sits halfway between the two reference sizes
                .height((DesignSystemTheme.dimensions.sizes.large + DesignSystemTheme.dimensions.sizes.medium) / 2)
                .padding(horizontal = DesignSystemTheme.dimensions.spacing.contentPadding),
            horizontalArrangement = Arrangement.spacedBy(DesignSystemTheme.dimensions.spacing.contentPadding),
            verticalAlignment = Alignment.Top,
        ) {
            // The icon is decorative, so it has a null contentDescription. It is centered on its
            // own because the row aligns Top.
            icon?.let {
                Icon(
                    painter = painterResource(it),
                    contentDescription = null,
                    tint = DesignSystemTheme.colors.customer.icon,
                    modifier = Modifier
                        .size(DesignSystemTheme.dimensions.sizes.icon)
                        .align(Alignment.CenterVertically),
                )
            }
            // Padding is zero because the enclosing row already supplies the horizontal
            // contentPadding.
            searchFieldLayout(
                padding = PaddingValues(0.dp),
                enabled = enabled,
                label = label,
                placeholder = placeholder,
                onValueChange = onValueChange,
                onImeAction = { action ->
                    onAction()
                    onSemanticChange(action)
                },
            )
        }

        button?.let {
            // MEDIUM uses accent colours for the background, text and both icons. It also adds a
            // 1dp accent border whose corner radius matches the button's, so the outline follows
            // the button's shape.
            when (priority) {
                ButtonPriority.MEDIUM -> HighButton(
                    modifier = Modifier.border(
                        1.dp, DesignSystemTheme.colors.accent.content, RoundedCornerShape(UiButtonDefaults.cornerRadius)
                    ),
                    uiButton = it,
                    backgroundColor = DesignSystemTheme.colors.accent.container,
                    textColor = DesignSystemTheme.colors.accent.content,
                    startIcon = DesignSystemTheme.colors.accent.content,
                    endIcon = DesignSystemTheme.colors.accent.content,
                )

                // LOW passes only the button and keeps HighButton's own default styling.
                ButtonPriority.LOW -> HighButton(uiButton = it)
            }
        }
    }
}
