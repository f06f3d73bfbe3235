/*
 * Identifies a post by its id, with an optional space locator defaulting to null.
 */
package app.chat.model

import app.content13.SpaceLocator

data class PostIdentifier(
    val postId: String,
    val spaceIdentifier: SpaceLocator? = null,
)
