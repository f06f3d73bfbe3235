package app.action

import app.content13.ContentItem
import app.image2.ImageData

sealed class SaveImageAction : FeedAction {
    object SaveImageSuccess: SaveImageAction()
    object SaveImageFailure: SaveImageAction()
    /**
     * Keyed by content item, so each item holds its list of sized images.
     */
    data class SaveImageSize(val imageSize: Map<ContentItem, List<ImageData>>): SaveImageAction()
}
