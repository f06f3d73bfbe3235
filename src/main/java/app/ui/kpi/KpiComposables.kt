/*
 * Draws one KPI as a centred column: a tinted icon inside a filled circle, then a nested column
 * with the KPI's value above its name. Both texts, and the icon's content description, are
 * resolved from ResourceOrString through StringResolver using the current Android context. Colors,
 * spacing, sizes and typography come from DesignSystemTheme, though the caller can override the
 * icon tint and the circle fill.
 */
package app.ui.kpi

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.text.StringResolver
import ui.theme.DesignSystemTheme

object KpiComposables {

  /**
   * Shows a KPI as a tinted icon inside a circle, above its value and name.
   */
  @Composable
  @JvmStatic
  fun KPI(
    modifier: Modifier = Modifier,
    uiKPI: UiKPI,
    tint: Color = DesignSystemTheme.colors.customer.primary,
    background: Color = DesignSystemTheme.colors.customer.light,
  ) {

    // Read once at composition so every StringResolver.resolve call below shares the same context.
    val context = LocalContext.current

    Column(
      modifier = modifier,
      verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.dimensions.kpi.outerSpacing),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // The clip comes before size and background in the chain, so the background fill is drawn
      // only inside the circle.
      Box(
        modifier = Modifier
          .clip(CircleShape)
          .size(DesignSystemTheme.dimensions.sizes.circleSize)
          .background(background),
        contentAlignment = Alignment.Center,
      ) {
        // The KPI name doubles as the content description, so accessibility services announce the
        // name; the icon has a fixed 20 dp size and is centred in the circle.
        Image(
          painter = painterResource(uiKPI.iconResId),
          contentDescription = StringResolver.resolve(uiKPI.name, context),
          modifier = Modifier.size(20.dp),
          colorFilter = ColorFilter.tint(color = tint),
        )
      }

      // The inner spacing between value and name is set apart from the outer spacing between the
      // circle and this block.
      Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.dimensions.kpi.innerSpacing),
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        Text(
          text = StringResolver.resolve(uiKPI.value, context),
          color = DesignSystemTheme.colors.dark.primary,
          style = DesignSystemTheme.typography.title,
        )

        // The centre alignment matters when a long name wraps onto several lines; the value text
        // above has no such alignment.
        Text(
          text = StringResolver.resolve(uiKPI.name, context),
          color = DesignSystemTheme.colors.dark.secondary,
          fontWeight = FontWeight(400),
          style = DesignSystemTheme.typography.body,
          textAlign = TextAlign.Center,
        )
      }
    }
  }
}
