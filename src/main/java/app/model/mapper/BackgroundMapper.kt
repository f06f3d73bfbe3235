/*
 * Maps each parsed JSON background onto its UI background; a colored background carries its value
 * across, and the other two cases carry nothing.
 */
package app.model.mapper

import gartelor.action.ElementJsonModel
import app.adaptive.ui.components.Background

fun ElementJsonModel.BackgroundJsonModel.toBackground(): Background {
    return when (this) {
        ElementJsonModel.BackgroundJsonModel.Default -> Background.Default
        is ElementJsonModel.BackgroundJsonModel.ColorBackground -> Background.Colored(value)
        ElementJsonModel.BackgroundJsonModel.Transparent -> Background.Transparent
    }
}
