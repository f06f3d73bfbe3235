/*
 * Models shareable content as either a media list or a link, with the shared fields declared
 * abstract on the sealed base. Two base helpers choose a suggested comment. One reads the content
 * and its resolved networks, and the other reads the plain network list for a given id.
 */
package app.share

import app.time.Timestamp
import app.util3.LocalizedString

sealed class ShareableContent {

    abstract val id: String
    abstract val canShare: Boolean
    abstract val socialNetworks: List<SocialNetwork>?
    abstract val program: Program?
    abstract val suggestedComment: LocalizedString?
    abstract val resolvedSocialNetworks: List<ResolvedSocialNetwork>
    abstract val title: LocalizedString?
    abstract val topics: List<Topic>

    // Falls back to the first sharing-enabled network that has a non-blank comment
    fun findSuggestedComment(): LocalizedString? {
        // A null or blank own comment counts as absent, and blank network comments are skipped.
        // The result is therefore null when nothing non-blank exists.
        val suggestedComment = if (this.suggestedComment?.value.isNullOrBlank()) {
            this.resolvedSocialNetworks.find {
                it.sharingEnabled && !it.suggestedComment?.value.isNullOrBlank()
            }?.suggestedComment
        } else {
            this.suggestedComment
        }
        return suggestedComment
    }

    /**
     * This checks only for null, not blankness, and ignores sharingEnabled. A network with an
     * empty comment therefore returns that empty comment. A null list or an unmatched id falls
     * back to the content's own comment.
     */
    fun findCommentForNetwork(socialNetworkId: String): LocalizedString? {
        val network = socialNetworks?.find { it.socialNetworkId == socialNetworkId }

        return if (network?.suggestedComment != null) {
            network.suggestedComment
        } else
            this.suggestedComment
    }

    /**
     * The media variant adds a creation time, an active flag and its media items.
     */
    data class MediaList(
        override val id: String,
        val createdAt: Timestamp,
        override val canShare: Boolean,
        val isActive: Boolean,
        override val socialNetworks: List<SocialNetwork>?,
        override val program: Program?,
        override val suggestedComment: LocalizedString?,
        override val resolvedSocialNetworks: List<ResolvedSocialNetwork>,
        override val title: LocalizedString?,
        override val topics: List<Topic>,
        val mediaList: List<ShareableMedia>,
    ) : ShareableContent()

    /**
     * The link variant adds localized URLs, a description, an image and an optional internal id.
     */
    data class Link(
        override val id: String,
        val createdAt: Timestamp,
        override val canShare: Boolean,
        val isActive: Boolean,
        override val socialNetworks: List<SocialNetwork>?,
        override val program: Program?,
        override val suggestedComment: LocalizedString?,
        override val resolvedSocialNetworks: List<ResolvedSocialNetwork>,
        override val title: LocalizedString?,
        override val topics: List<Topic>,
        val url: LocalizedString?,
        val shareableUrl: LocalizedString?,
        val contentInternalId: String?,
        val description: LocalizedString?,
        val imageUrl: LocalizedString?,
    ) : ShareableContent()
}
