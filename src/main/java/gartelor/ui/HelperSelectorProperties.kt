/*
 * Turns fixed constructor values into a SelectorStyle. The border width and color are combined
 * into one BorderStroke, and each value is wrapped once in a StaticState when the object is built.
 * The composable getters return those same wrappers on every read.
 */
package gartelor.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import m0.g4_2
import selectors.SelectorStyle

private class HelperSelectorProperties(borderColor: Color, borderWidth: Dp, color: Color, enabled: Boolean, shape: Shape) : SelectorStyle {
    /**
     * These getters have no backing field and run only after construction, so they can read
     * wrappers declared further down.
     */
    override val border: g4_2<BorderStroke>
        @Composable
        get() = selectedBorderStroke

    override val color: g4_2<Color>
        @Composable
        get() = selectedColor

    override val shape: g4_2<Shape>
        @Composable
        get() = shapeState

    override val enabled: g4_2<Boolean>
        @Composable
        get() = enabledState

    private val selectedBorderStroke =
        StaticState(
            BorderStroke(
                width = borderWidth,
                color = borderColor,
            ),
        )
    private val selectedColor = StaticState(color)
    private val enabledState = StaticState(enabled)
    private val shapeState = StaticState(shape)
}
