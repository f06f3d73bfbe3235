/*
 * Wraps the design system TextButton, passing true as its second argument.
 */
package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.core.fn.ActionCallback
import app.designsystem.button.TextButton
import androidx.compose.ui.graphics.Color as ButtonIcon

/**
 * The icon parameter is a Compose Color under the ButtonIcon alias, passed straight through.
 */
@Composable
fun DSBorderlessTextButton(modifier: Modifier = Modifier, text: String, icon: ButtonIcon?, onClick: ActionCallback) {

    TextButton(modifier, true, text, icon, onClick)
}
