package app.comment.action

import app.store3.Action

/**
 * Opens a comment's images in the viewer at the tapped one's position in imageUrls.
 */
data class ViewImagesAction(val imageUrls: List<String>, val position: Int) : Action
