package app.feed.action

import app.store3.Action

/**
 * The post's link was copied to the clipboard (CopyLinkMiddleware passes it on in place of the
 * copy request).
 */
data class PostLinkCopied(val postId: String) : Action
