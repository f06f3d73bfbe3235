/*
 * Draws a full-size backdrop in containerColor with a centered card in the theme surface color,
 * whose column stacks header above footer. Taps on the backdrop and the system back press both
 * call onClick, while taps on the card go to a no-op handler, so they never reach the backdrop;
 * neither shows a ripple.
 */
package app.ui2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import theme.AppTheme

@Composable
fun ClickableCard(
    modifier: Modifier = Modifier,
    cardShape: Shape = AppTheme.shapes.medium,
    containerColor: Color = AppTheme.colors.background,
    onClick: () -> Unit = ::onClickEmpty,
    header: @Composable ColumnScope.() -> Unit = {},
    footer: @Composable ColumnScope.() -> Unit = {}
) {
  // Each clickable gets its own remembered interaction source, kept across recompositions.
  val backgroundInteraction = remember { MutableInteractionSource() }
  val cardInteraction = remember { MutableInteractionSource() }
  Box(
      modifier =
          Modifier.background(containerColor)
              .fillMaxSize()
              .clickable(interactionSource = backgroundInteraction, indication = null, onClick = onClick),
      contentAlignment = Alignment.Center) {
        // The caller's modifier sizes this card rather than the backdrop, and its empty clickable
        // absorbs taps inside the card.
        Card(
            modifier =
                modifier.clickable(
                    interactionSource = cardInteraction,
                    indication = null,
                    onClick = ::onCardClickEmpty),
            shape = cardShape,
            colors = CardDefaults.cardColors(containerColor = AppTheme.colors.surface)) {
              Column(
                  verticalArrangement = Arrangement.Top,
                  horizontalAlignment = Alignment.CenterHorizontally) {
                    header()
                    footer()
                  }
            }
      }
  // Back press acts like a tap outside the card.
  BackHandler(enabled = true, onBack = onClick)
}

/**
 * With this default, backdrop taps and back presses do nothing, yet the enabled BackHandler still
 * takes the back press.
 */
private fun onClickEmpty() {}

private fun onCardClickEmpty() {}
