package com.calvinor.android.features.home

import app.di3.DrawableIds
import app.home.ApiFields

/**
 * Maps the toolbar icon enum to a drawable id; the exhaustive when forces a new case when an
 * ApiFields value is added.
 */
internal fun ApiFields.iconResource(): Int {
    return mapIcon()
}

private fun ApiFields.mapIcon(): Int {
    return when (this) {
        ApiFields.UP -> DrawableIds.up
        ApiFields.CROSS -> DrawableIds.cross
        ApiFields.CHECK -> DrawableIds.check
    }
}
