package app.post

import app.chat.model.MessageItem

/**
 * The posts stored on the device for an organisation's account (PostRepository, over the app's
 * database).
 */
interface PostLocalDataSource {
    fun fetchPost(organizationId: String, ownerId: String, postId: String): MessageItem?

    fun updatePost(organizationId: String, ownerId: String, post: MessageItem)
}
