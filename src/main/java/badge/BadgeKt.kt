/*
 * Renders BadgeContent values as Compose badges and lays several of them out so they overlap.
 * Badge chooses the shape from the variant: a pill for ImageWithText and a circle for Image or
 * Text. It fills the shape with backgroundColor, adds a border only when one is given, and tints
 * icons and text with contentColor. OverlappedBadgeRow passes the same colors to each Badge and
 * stacks the badges with negative spacing and falling zIndex, so earlier badges draw on top of
 * later ones.
 */
package badge

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.zIndex
import app.ui.modifiers.conditional
import app.text.StringResolver.resolve
import ui.theme.DesignSystemTheme
import ui.resourceitem.DimensionTokens

/**
 * Passing null for border drops the outline entirely, while the default uses the dark outline
 * color; uiBadge alone decides the shape and which children are drawn.
 */
@Composable
fun Badge(
  modifier: Modifier = Modifier,
  uiBadge: BadgeContent,
  contentColor: Color = DesignSystemTheme.ColorSystem.light.content,
  border: Color? = DesignSystemTheme.ColorSystem.dark.outline,
  backgroundColor: Color = DesignSystemTheme.ColorSystem.grey.main
) {
  // The context is read here in composable scope because resolve needs it later, inside the
  // content lambdas, to turn a ResourceOrString into text.
  val context = LocalContext.current
  // BadgeContent is sealed, so these two branches cover every variant with no else.
  when (uiBadge) {
    is BadgeContent.ImageWithText -> {
      // The vertical value is used twice: as the top and bottom padding and as the gap between the
      // icon and the text.
      val spacing = DesignSystemTheme.dimensions.spacingMedium
      // Only the height is fixed, so the width grows with the text; a corner radius of half the
      // height makes the ends fully round.
      Box(
        modifier =
          modifier
            .height(BadgeTokens.size)
            .clip(RoundedCornerShape(BadgeTokens.size / 2))
            .background(backgroundColor)
            .conditional(border != null) {
              // The stroke width comes from spacingSmall, and the elvis throw only runs if this
              // block is called while border is null, since the compiler does not link it to the
              // check passed to conditional.
              border(
                BorderStroke(
                  Dp(DimensionTokens.INSTANCE.spacingSmall),
                  border
                    ?: throw IllegalArgumentException("Required value was null.")
                ),
                RoundedCornerShape(BadgeTokens.size / 2)
              )
            },
        content = {
          Row(
            modifier =
              Modifier
                .align(Alignment.Center)
                .padding(
                  start = spacing.horizontal,
                  top = spacing.vertical,
                  end = spacing.horizontal,
                  bottom = spacing.vertical
                ),
            horizontalArrangement =
              Arrangement.spacedBy(
                spacing.vertical
              ),
            verticalAlignment = Alignment.CenterVertically,
            content = {
              Image(
                painter = painterResource(uiBadge.badgeIcon.iconResId),
                contentDescription = uiBadge.badgeIcon.contentDescription,
                colorFilter = ColorFilter.tint(contentColor)
              )
              Text(
                text = resolve(uiBadge.text, context),
                color = contentColor,
                style = DesignSystemTheme.typography.caption
              )
            }
          )
        }
      )
    }
    is BadgeContent.Image, is BadgeContent.Text -> {
      // Both single-item variants share a fixed square of BadgeTokens.size clipped to a circle,
      // and the child is centered inside it.
      Box(
        modifier =
          modifier
            .size(BadgeTokens.size)
            .clip(CircleShape)
            .background(backgroundColor)
            .conditional(border != null) {
              // The border uses CircleShape to match the clip, so the stroke follows the round
              // edge.
              border(
                BorderStroke(
                  Dp(DimensionTokens.INSTANCE.spacingSmall),
                  border
                    ?: throw IllegalArgumentException("Required value was null.")
                ),
                CircleShape
              )
            },
        content = {
          when (uiBadge) {
            is BadgeContent.Image -> {
              // The icon is tinted with contentColor, so it shows in that color whatever its own
              // colors are.
              Image(
                painter = painterResource(uiBadge.badgeIcon.iconResId),
                contentDescription = uiBadge.badgeIcon.contentDescription,
                modifier = Modifier.align(Alignment.Center),
                colorFilter = ColorFilter.tint(contentColor)
              )
            }
            is BadgeContent.Text -> {
              // The text is resolved with the context captured above and drawn in the caption
              // style.
              Text(
                text = resolve(uiBadge.text, context),
                modifier = Modifier.align(Alignment.Center),
                color = contentColor,
                style = DesignSystemTheme.typography.caption
              )
            }
            else -> return
          }
        }
      )
    }
  }
}

/**
 * Each badge gets the shared colors, and an empty list gives an empty Row.
 */
@Composable
fun OverlappedBadgeRow(
  badges: List<BadgeContent>,
  contentColor: Color = DesignSystemTheme.ColorSystem.light.content,
  border: Color? = DesignSystemTheme.ColorSystem.dark.outline,
  backgroundColor: Color = DesignSystemTheme.ColorSystem.grey.main
) {
  // The gap is minus a third of the badge size, so each badge covers a third of the one before it;
  // with three badges the zIndex values are 3, 2 and 1, putting the first on top.
  Row(
    horizontalArrangement =
      Arrangement.spacedBy(
        (-BadgeTokens.size) / 3
      ),
    verticalAlignment = Alignment.Top,
    content = {
      badges.forEachIndexed { index, badge ->
        Badge(
          modifier = Modifier.zIndex((badges.size - index).toFloat()),
          uiBadge = badge,
          contentColor = contentColor,
          border = border,
          backgroundColor = backgroundColor
        )
      }
    }
  )
}
