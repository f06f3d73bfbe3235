/*
 * Holds nine theme colors, each wrapped in its own Compose state object, so reading a color
 * through a getter during composition counts as a state read. The constructor parameters are
 * shadowed by private state fields of the same or suffixed names.
 */
package app.theme

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

class ColorPalette(
    disabled: Color,
    pressed: Color,
    selected: Color,
    primary: Color,
    secondary : Color,
    tertiary : Color,
    accent : Color,
    highlight : Color,
    error : Color
) {

    /**
     * The class never writes these states after construction, so each keeps the color it was
     * given.
     */
    private val disabled = mutableStateOf(disabled)
    private val pressed = mutableStateOf(pressed)
    private val selectedState = mutableStateOf(selected)
    private val primaryState = mutableStateOf(primary)
    private val secondaryState = mutableStateOf(secondary)
    private val tertiaryState = mutableStateOf(tertiary)
    private val accent = mutableStateOf(accent)
    private val highlightState = mutableStateOf(highlight)
    private val errorState = mutableStateOf(error)

    /**
     * Each getter returns the state's value rather than a copied color, so the read is tracked
     * when it happens inside a composable.
     */
    val primary: Color
        get() {
            return primaryState.value
        }
    val secondary: Color
        get() {
            return secondaryState.value
        }
    val tertiary: Color
        get() {
            return tertiaryState.value
        }
    val highlight: Color
        get() {
            return highlightState.value
        }
    val error: Color
        get() {
            return errorState.value
        }
    val selected : Color
        get() {
            return selectedState.value
        }
}
