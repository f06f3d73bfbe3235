package app.effects

import app.store3.Effect

/**
 * Sent by GetPostDetailMiddleware when it starts observing the post with this id.
 */
data class PostDetailLoadStarted(val postId: String) : Effect
