/*
 * Action carrying a list of image URLs together with an integer position.
 */
package app.feed.action

import app.store3.Action

data class PostCommentImagesAction(val imageUrls: List<String>, val position: Int) : Action
