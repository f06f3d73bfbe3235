/*
 * Compose Modifier extensions for press feedback, conditional chaining, content sizing and test
 * tags, plus a String helper that tidies metadata separators. bounceClick watches its own
 * interaction stream and turns press state into an animated scale that graphicsLayer reads for
 * both size and alpha. The two ripple variants pass a remembered MutableInteractionSource to
 * clickable or combinedClickable, which hands it to the factory's create method to build a ripple
 * node with a fixed color and 0.1 alpha in every state. clickableWithRipple attaches nothing when
 * onClick is null, by going through conditional.
 */
package app.ui.modifiers

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.createRippleModifierNode
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.unit.Dp
import app.text.ImageShape
import kotlinx.coroutines.launch
import kotlin.math.abs
import ui.theme.DesignSystemTheme

/**
 * Uses composed so that each call site gets its own remembered interaction source and Animatable.
 */
fun Modifier.bounceClick(
    alphaScale: Float,
    pressedScale: Float = 1.2f,
    onClick: () -> Unit
): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    // Scale starts at 1, the rest size, which also gives full alpha in the graphicsLayer block.
    val scale = remember { Animatable(1f) }
    val releaseSpec = spring<Float>(dampingRatio = 0.5f, stiffness = 1500f)

    // Keyed on the remembered source, so collection starts once and is not restarted on
    // recomposition.
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> this.launch {
                    // Each animation runs in its own child coroutine so collect keeps reading
                    // events; a later animateTo on the same Animatable cancels the one still
                    // running.
                    scale.animateTo(pressedScale, releaseSpec)
                }
                is PressInteraction.Release -> this.launch {
                    scale.animateTo(1f, releaseSpec)
                }
                is PressInteraction.Cancel -> this.launch {
                    // Cancel, such as a press that turns into a scroll, springs back like a
                    // release so the element never stays enlarged.
                    scale.animateTo(1f, releaseSpec)
                }
                else -> Unit
            }
        }
    }

    // indication is null, so the scale and alpha change is the only press feedback.
    clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = onClick
    ).graphicsLayer {
        // Alpha is derived from how far the scale has moved from 1; with the default pressedScale
        // of 1.2 and alphaScale 2, a full press gives 1 - |1 - 1.2| * 2 = 0.6, and rest gives 1.
        alpha = 1f - abs(1f - scale.value) * alphaScale
        // Reading scale.value inside the layer block lets the animation redraw the layer without
        // recomposing.
        scaleX = scale.value
        scaleY = scale.value
    }
}

@Composable
fun Modifier.clickableWithRipple(
    color: Color = DesignSystemTheme.colors.dark.rippleColor,
    enabled: Boolean = true,
    bounded: Boolean = true,
    onClick: (() -> Unit)?,
): Modifier {
    val interactionSource = remember { MutableInteractionSource() }
    // With a null onClick the modifier is returned unchanged, so the element gets no click
    // semantics and no ripple.
    return conditional(onClick != null) {
        clickable(
            interactionSource = interactionSource,
            indication = RippleIndicationFactory(bounded = bounded, color = color),
            enabled = enabled,
            onClick = {
                onClick?.invoke()
            },
        )
    }
}
private class RippleIndicationFactory(
    private val bounded: Boolean,
    private val color: Color
) : IndicationNodeFactory {
    /**
     * Called with the interaction source that clickable received, so the ripple follows the same
     * press events.
     */
    override fun create(interactionSource: InteractionSource): DelegatableNode =
        createRippleModifierNode(
            interactionSource = interactionSource,
            bounded = bounded,
            radius = Dp.Unspecified,
            color = FixedRippleColor(color),
            rippleAlpha = { createRippleAlpha() },
        )

    /**
     * A new RippleAlpha is built on each call; pressed, focused, dragged and hovered all use 0.1.
     */
    private fun createRippleAlpha(): RippleAlpha = RippleAlpha(
        pressedAlpha = 0.1f,
        focusedAlpha = 0.1f,
        draggedAlpha = 0.1f,
        hoveredAlpha = 0.1f,
    )

    /**
     * Equality is by identity, so two factories match only when they are the same instance; the
     * constant hash keeps hashCode consistent with that.
     */
    override fun equals(other: Any?): Boolean = other === this

    override fun hashCode(): Int = -1
}

private class FixedRippleColor(
    private val color: Color,
) : ColorProducer {
    override fun invoke(): Color = color
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Modifier.combinedClickableWithRipple(
    color: Color = DesignSystemTheme.colors.dark.rippleColor,
    enabled: Boolean = true,
    bounded: Boolean = true,
    onClick: (() -> Unit)?,
    onLongClick: (() -> Unit)?
): Modifier {
    val interactionSource = remember { MutableInteractionSource() }
    // Unlike clickableWithRipple, this always attaches combinedClickable, even when both callbacks
    // are null.
    return combinedClickable(
        interactionSource = interactionSource,
        indication = object : IndicationNodeFactory {
            override fun create(interactionSource: InteractionSource): DelegatableNode =
                createRippleModifierNode(
                    interactionSource = interactionSource,
                    bounded = bounded,
                    radius = Dp.Unspecified,
                    color = FixedCombinedRippleColor(color),
                    rippleAlpha = { createRippleAlpha() },
                )

            private fun createRippleAlpha(): RippleAlpha = RippleAlpha(
                pressedAlpha = 0.1f,
                focusedAlpha = 0.1f,
                draggedAlpha = 0.1f,
                hoveredAlpha = 0.1f,
            )

            override fun equals(other: Any?): Boolean = other === this

            override fun hashCode(): Int = -1
        },
        enabled = enabled,
        onLongClick = {
            onLongClick?.invoke()
        },
        onClick = {
            onClick?.invoke()
        },
    )
}

private class FixedCombinedRippleColor(
    private val color: Color,
) : ColorProducer {
    override fun invoke(): Color = color
}

@Composable
fun Modifier.conditional(
    condition: Boolean,
    modifier: @Composable Modifier.() -> Modifier
): Modifier {
    return if (condition) {
        // The block is applied to an empty Modifier and then appended, so it cannot read or
        // replace the receiver's chain.
        then(modifier(Modifier))
    } else {
        this
    }
}

fun Modifier.applyContentSize(contentSize: ImageShape): Modifier {
    return when (contentSize) {
        is ImageShape.Aspect -> {
            // Fills the width and derives the height from the ratio; a ratio of 2 on a 300dp width
            // gives a 150dp height.
            fillMaxWidth()
                .aspectRatio(contentSize.ratio)
        }

        is ImageShape.Square -> {
            // Fixed side length with a 1:1 ratio, so the result is square.
            size(contentSize.size.dp.dp)
                .aspectRatio(1f)
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.testTag(tag: String?): Modifier {
    // The explicitly imported platform testTag takes the non-null tag.
    return tag?.let {
        // The semantics block exposes test tags as resource ids before the tag is attached; the
        // modifier applies only when tag is non-null.
        semantics { testTagsAsResourceId = true }.testTag(it)
    } ?: this
}

/**
 * A metadata line joined with " ・ ": entries that are blank lose their separators, and the line is
 * trimmed, so "A ・  ・ B" reads "A ・ B".
 */
fun String.cleanMetadata(): String =
    split("・").map { it.trim() }.filter { it.isNotEmpty() }.joinToString(" ・ ")
