package postdetails

/**
 * What the post details screen is opened with: the post, and where the launch came from, as
 * PostDetailsActivity reads them from its intent's extras.
 */
data class PostArguments(
    val postId: String,
    val openFromCommunityId: String?,
    val forceExpandedTags: Boolean,
    val notificationId: String?,
    val organizationId: String?,
    val isFromNotification: Boolean,
    val isFromApp: Boolean,
    // Nothing on the details screen keeps a draft, so none is ever left unsaved.
    val isDraftSaved: Boolean = true,
)
