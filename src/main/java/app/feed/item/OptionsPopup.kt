/*
 * Shows a horizontal row of selectable text options in a popup, placed at an offset derived from
 * the given position times the given scale, with a rounded, shadowed background drawn by hand. As
 * each option is laid out, it stores its root bounds, shifted by the unscaled position, into one
 * shared map and passes the whole map to itemPositioned. The option whose label equals the
 * selected one springs to a larger text size. Tapping an option dismisses with it, while back
 * press or an outside tap dismisses with null.
 */
package app.feed.item

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.feed.item.SocialAction
import app.ui.modifiers.clickableWithRipple
import ui.theme.DesignSystemTheme

/**
 * Base unit for every option: each box is this wide and 1.6 times as tall, and the font size is
 * 0.75 of its value in sp, which is 27sp.
 */
private val optionHeight: Dp = 36.dp

@Composable
fun OptionsPopup(
    scale: Float,
    position: Offset,
    options: List<SocialAction.Option>,
    selectedOption: SocialAction.Option?,
    itemPositioned: (Map<Int, Rect>) -> Unit,
    onDismissRequest: (SocialAction.Option?) -> Unit
) {
    val density = LocalDensity.current

    // The position is scaled in dp and then rounded to pixels, so a scale of 0.5 turns an x of
    // 200px into an offset of about 100px.
    val (offsetX, offsetY) = with(density) {
        (position.x.toDp() * scale).roundToPx() to (position.y.toDp() * scale).roundToPx()
    }

    // Remembered across recompositions and keyed by option index, so entries build up as each box
    // is positioned, and itemPositioned always receives this same mutable instance.
    val itemBoundsInButton = remember { mutableMapOf<Int, Rect>() }
    val originalOptionHeightPx = with(density) { optionHeight.toPx() }
    val optionPadding = DesignSystemTheme.dimensions.spacing.padding
    val optionHorizontalPaddingPx = with(density) {
        optionPadding.toPx()
    }
    // Written from the text layout callback and read while drawing the background, so a new
    // baseline moves the background on the next draw.
    val contentCenterShift = remember { mutableFloatStateOf(0f) }
    // Used only in the background's x offset, where it is multiplied by scale minus one and so
    // adds nothing at scale 1.
    val optionsTotalHeightPx = originalOptionHeightPx * options.size

    Popup(
        offset = IntOffset(offsetX, offsetY),
        onDismissRequest = { onDismissRequest(null) },
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        val backgroundColor = DesignSystemTheme.colors.background
        Row(
            modifier = Modifier.alpha(scale).wrapContentSize(Alignment.Center)
                // Rounded background with a drop shadow behind the options
                .drawBehind {
                    // A framework paint is used because the shadow layer is set through the native
                    // Paint; the shadow has a 4dp blur radius, is offset 4dp right and down, and
                    // is black at 70% alpha.
                    val paint = Paint().asFrameworkPaint().apply {
                        color = backgroundColor.toArgb()
                        setShadowLayer(
                            4.dp.toPx(),
                            4.dp.toPx(),
                            4.dp.toPx(),
                            Color.Black.copy(alpha = 0.7f).toArgb()
                        )
                    }
                    val shadowWidth = size.width * scale
                    // At scale 0.5 with three 72px options, the left edge moves to -108px, and
                    // shadowBottom below adds 75px.
                    val shadowX = (scale - 1f) * optionsTotalHeightPx + 0f
                    val shadowBottom = size.height - optionHorizontalPaddingPx + (1f - scale) * 150f
                    // The background spans one original option height plus the baseline shift,
                    // scaled, and ends at shadowBottom.
                    val shadowY = shadowBottom - (originalOptionHeightPx + contentCenterShift.floatValue) * scale
                    drawContext.canvas.nativeCanvas.drawRoundRect(
                        shadowX,
                        shadowY,
                        shadowWidth + shadowX,
                        shadowBottom,
                        originalOptionHeightPx / 2,
                        originalOptionHeightPx / 2,
                        paint
                    )
                }
                .padding(optionPadding)
                .scale(scale),
            horizontalArrangement = Arrangement.spacedBy(
                DesignSystemTheme.dimensions.spacing.itemSpacing
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            options.forEachIndexed { index, option ->

                val highlight =
                    if (option.label == selectedOption?.label) 1.6f else 1.0f
                // A damping ratio of 1 lets the highlight settle without overshoot.
                val animatedHighlight by animateFloatAsState(
                    targetValue = highlight,
                    animationSpec = spring(dampingRatio = 1f, stiffness = 400f)
                )

                Box(
                    modifier = Modifier
                        .height(optionHeight * 1.6f)
                        .width(optionHeight)
                        .clickableWithRipple(originalOptionHeightPx) { onDismissRequest(option) }
                        .onGloballyPositioned { coordinates ->
                            itemBoundsInButton[index] =
                                coordinates.boundsInRoot().translate(position)
                            // The caller gets the map after each single box is positioned, so
                            // early calls may hold only some indices.
                            itemPositioned(itemBoundsInButton)

                        },
                    contentAlignment = Alignment.Center
                ) {
                    // The shift is half the gap between the option height and the first baseline;
                    // a 72px height with a 54px baseline gives 9px.
                    Text(
                        text = option.label,
                        onTextLayout = {
                            contentCenterShift.floatValue = (originalOptionHeightPx - it.firstBaseline) / 2
                        },
                        modifier = Modifier
                            .size(optionHeight)
                            .fillMaxSize()
                            .align(Alignment.BottomCenter)
                            .graphicsLayer {
                                scaleX = animatedHighlight
                                scaleY = animatedHighlight
                                // At full highlight of 1.6 with a 72px height, the text moves up
                                // by 0.6 times 54px, which is 32.4px, so the enlarged label rises
                                // out of its bottom-aligned slot.
                                translationY =
                                    (1f - animatedHighlight) * (originalOptionHeightPx * 0.75f)
                            },
                        fontSize = (optionHeight.value * 0.75).sp,
                    )
                }
            }
        }
    }
}
