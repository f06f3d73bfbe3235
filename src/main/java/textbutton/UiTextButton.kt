package textbutton

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import button.ActionButton
import ui.button.UiButton

/**
 * A text-only button of a screen state in one colour: the button's title, and a tap runs its
 * callback.
 */
@Composable
fun UiTextButton(
    data: UiButton,
    color: Color,
) {
    ActionButton(label = data, textColor = color, iconColor = color)
}
