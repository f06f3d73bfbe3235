/*
 * Turns a parsed image model into a background image, returning null when no url is present.
 */
package app.model.mapper

import gartelor.action.ElementJsonModel.ImageJsonModel
import adaptive.card.BackgroundImage

fun ImageJsonModel.toImage(): BackgroundImage? {
    return when (this) {
        is ImageJsonModel.Detailed -> {
            val url = this.url ?: return null
            // Detailed images use their fill mode when one is set; an absent fill mode falls back
            // to Cover, the same mode Simple images always get.
            val fillMode = this.fillMode?.let(::toImageFit) ?: BackgroundImage.FillMode.Cover
            BackgroundImage(url, fillMode = fillMode)
        }

        is ImageJsonModel.Simple -> {
            val url = this.url ?: return null
            BackgroundImage(url, fillMode = BackgroundImage.FillMode.Cover)
        }
    }
}

/**
 * One-to-one mapping of fill modes by name.
 */
private fun toImageFit(fillMode: ImageJsonModel.Detailed.FillMode): BackgroundImage.FillMode {
    return when (fillMode) {
        ImageJsonModel.Detailed.FillMode.Cover -> BackgroundImage.FillMode.Cover
        ImageJsonModel.Detailed.FillMode.RepeatHorizontally -> BackgroundImage.FillMode.RepeatHorizontally
        ImageJsonModel.Detailed.FillMode.RepeatVertically -> BackgroundImage.FillMode.RepeatVertically
        ImageJsonModel.Detailed.FillMode.Repeat -> BackgroundImage.FillMode.Repeat
    }
}
