package button

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.text.resolve
import app.ui.modifiers.clickableWithRipple
import ui.button.UiButton

/**
 * A text button of a screen state (such as a section's "see all"): its title in [color], taking
 * taps only while it is enabled and has an action.
 */
@Composable
fun drawUiButton(uiButton: UiButton, color: Color, modifier: Modifier = Modifier) {
    val title = uiButton.title?.resolve(LocalContext.current).orEmpty()
    Text(
        text = if (uiButton.forceUpperCase) title.uppercase() else title,
        color = color,
        modifier = modifier.clickableWithRipple(
            enabled = uiButton.enabled && uiButton.actionCallback != null,
            onClick = uiButton.actionCallback,
        ),
    )
}
