package app.post.ui

import app.model.enums.UserInfo.SimpleUserInfo

/**
 * The post's text with the users that it mentions, and what a tap on a link, a mention or an
 * image does (ResourceItemPostContent renders it; a post without text shows none).
 */
data class PostExcerpt(
    val text: String?,
    val mentions: List<SimpleUserInfo>?,
    val onUrlClick: (String) -> Unit,
    val onUserClick: (String) -> Unit,
    val onImageClick: (String) -> Unit,
)
