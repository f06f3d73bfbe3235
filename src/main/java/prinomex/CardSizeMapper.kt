/*
 * Maps each JSON image size to the card ImageSize of the same name. The exhaustive when makes a
 * new JSON size fail compilation until it is mapped here.
 */
package prinomex

import card.ImageSize
import gartelor.action.ElementJsonModel

fun ElementJsonModel.ImageSize.toContainerSize(): ImageSize = when (this) {
    ElementJsonModel.ImageSize.Auto -> ImageSize.Auto
    ElementJsonModel.ImageSize.Stretch -> ImageSize.Stretch
    ElementJsonModel.ImageSize.Small -> ImageSize.Small
    ElementJsonModel.ImageSize.Medium -> ImageSize.Medium
    ElementJsonModel.ImageSize.Large -> ImageSize.Large
}
