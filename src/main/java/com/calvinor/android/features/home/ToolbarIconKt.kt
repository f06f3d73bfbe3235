package com.calvinor.android.features.home

import app.di3.DrawableIds
import app.home.ActionIcon

/**
 * Maps the toolbar icon enum to a drawable id; the exhaustive when forces a new case when an
 * ActionIcon value is added.
 */
internal fun ActionIcon.iconResource(): Int {
    return mapIcon()
}

private fun ActionIcon.mapIcon(): Int {
    return when (this) {
        ActionIcon.UP -> DrawableIds.up
        ActionIcon.CROSS -> DrawableIds.cross
        ActionIcon.CHECK -> DrawableIds.check
    }
}
