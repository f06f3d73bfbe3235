/*
 * Translates each parsed JSON color value into the UI component color of the same name, case for
 * case.
 */
package app.model.mapper

import gartelor.action.ElementJsonModel
import app.adaptive.ui.components.Color

fun ElementJsonModel.ColorValue.toColor(): Color {
    // The when has no else branch, so adding a ColorValue case stops compilation here until that
    // case is mapped.
    return when (this) {
        ElementJsonModel.ColorValue.Default -> app.adaptive.ui.components.Color.Default
        ElementJsonModel.ColorValue.Dark -> app.adaptive.ui.components.Color.Dark
        ElementJsonModel.ColorValue.Light -> app.adaptive.ui.components.Color.Light
        ElementJsonModel.ColorValue.Accent -> app.adaptive.ui.components.Color.Accent
        ElementJsonModel.ColorValue.Good -> app.adaptive.ui.components.Color.Good
        ElementJsonModel.ColorValue.Warning -> app.adaptive.ui.components.Color.Warning
        ElementJsonModel.ColorValue.Attention -> app.adaptive.ui.components.Color.Attention
    }
}
