/*
 * Holds one shared composable lambda that draws the ButtonStyle social-data icon, tinted with the
 * theme's dark subtle colour and with an empty content description.
 */
package app.feed.content

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import designsystem.ButtonStyle
import ui.theme.DesignSystemTheme

object ComposableSingletons {
  /**
   * The String argument is never read, so every call draws the same icon.
   */
  val socialDataTextLambda: @Composable (String) -> Unit = {
    Icon(
      painter = painterResource(ButtonStyle.socialDataIcon),
      contentDescription = "",
      tint = DesignSystemTheme
          .ColorSystem
          .dark
          .subtle,
    )
  }
}
