/*
 * Maps each parsed JSON text style to the UI text style of the same name; the when has no else, so
 * new styles must be added here before the code compiles.
 */
package app.model.mapper

import gartelor.action.ElementJsonModel
import app.adaptive.ui.components.TextStyle

fun ElementJsonModel.TextStyleValue.toTextStyle(): TextStyle {
    return when (this) {
        ElementJsonModel.TextStyleValue.Default -> TextStyle.Default
        ElementJsonModel.TextStyleValue.Emphasis -> TextStyle.Emphasis
        ElementJsonModel.TextStyleValue.Good -> TextStyle.Good
        ElementJsonModel.TextStyleValue.Attention -> TextStyle.Attention
        ElementJsonModel.TextStyleValue.Warning -> TextStyle.Warning
        ElementJsonModel.TextStyleValue.Accent -> TextStyle.Accent
    }
}
