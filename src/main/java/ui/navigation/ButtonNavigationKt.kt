/*
 * Renders one navigation entry as a rounded Material button containing an optional left icon, the
 * resolved title and an optional right icon. The item's isSelected flag chooses both colors.
 * Selected items use startColor as the background and endColor for text and icon tint. Unselected
 * items use NavigationDefaults.background and the design system's dark color. A click passes the
 * item's id to its actionCallback.
 */
package ui.navigation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.theme.DesignSystemTheme
import app.text.resolve

@Composable
fun ButtonNavigation(
    uiNavigationItem: UiNavigationItem,
    padding: PaddingValues = PaddingValues(all = 0.dp),
    startColor: Color = DesignSystemTheme.colors.customer.main,
    endColor: Color = DesignSystemTheme.colors.white.main
) {
    // The default startColor and endColor read DesignSystemTheme, so they are resolved inside
    // composition at each call.
    val backgroundColor = if (uiNavigationItem.isSelected) {
        startColor
    } else {
        NavigationDefaults.background
    }

    // One content color serves both icons and the title, so all three switch together when
    // selection changes.
    val contentColor: Color = if (uiNavigationItem.isSelected) {
        endColor
    } else {
        DesignSystemTheme.colors.dark.main
    }

    val spacingM = DesignSystemTheme.dimensions.spacing

    Box(modifier = Modifier.padding(padding), contentAlignment = Alignment.Center) {
        // heightIn only sets a minimum, so larger content or text can make the button taller.
        // contentPadding adds medium spacing on every side.
        Button(
            onClick = { uiNavigationItem.invokeAction() },
            modifier = Modifier.heightIn(min = NavigationDefaults.height),
            shape = RoundedCornerShape(NavigationDefaults.shape),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = backgroundColor
            ),
            elevation = ButtonDefaults.elevation(
                defaultElevation = NavigationDefaults.elevation,
                pressedElevation = NavigationDefaults.pressedElevation
            ),
            contentPadding = PaddingValues(
                all = spacingM.medium
            ),
        ) {
            // leftIcon holds a drawable resource id. When it is null, no Image is emitted and no
            // space is reserved. The tint makes the icon follow the selection color.
            uiNavigationItem.leftIcon?.let {
                Image(
                    painter = painterResource(id = it),
                    contentDescription = "",
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(color = contentColor)
                )
            }

            // The title is resolved against the current Context. Its horizontal padding adds to
            // the button's content padding and separates the text from either icon.
            Text(
                text = uiNavigationItem.title.resolve(LocalContext.current),
                modifier = Modifier.padding(
                    start = spacingM.medium,
                    end = spacingM.medium
                ),
                color = contentColor,
                textAlign = TextAlign.Center,
                style = DesignSystemTheme.typography.label
            )

            uiNavigationItem.rightIcon?.let {
                Image(
                    painter = painterResource(id = it),
                    contentDescription = "",
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(color = contentColor)
                )
            }
        }
    }
}

/**
 * When actionCallback is null, the click does nothing.
 */
private fun UiNavigationItem.invokeAction() {
    actionCallback?.invoke(navigationItemId)
}
