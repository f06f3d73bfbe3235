package widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ui.button.UiButton
import ui.button.high.HighButton

/**
 * A state's button drawn flat on what is behind it: its start icon in [iconColor], its title in
 * [buttonLabelColor].
 */
@Composable
fun UiButton.drawUiButton(iconColor: Color, buttonLabelColor: Color) {
    HighButton(
        uiButton = this,
        startIcon = iconColor,
        textColor = buttonLabelColor,
        backgroundColor = Color.Transparent,
        disabledBackgroundColor = Color.Transparent,
    )
}
