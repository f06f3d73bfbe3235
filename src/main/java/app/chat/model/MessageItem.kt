/*
 * Feed item built from a message's fields that implements FeedEntry, FormattableItem and
 * Trackable. Its three formatted fields start as null and are filled only when formatMarkdown is
 * called with a renderer. The constructor normalises some inputs: progress and uploadSpec survive
 * only for deleted items, and a null share count becomes zero. Because copy rebuilds through the
 * constructor, these rules apply again on every copy and the formatted fields are reset, so
 * formatMarkdown must be called again after copying.
 */
package app.chat.model

import android.content.Context
import analytics3.Trackable
import app.di3.ResourceIds
import app.documents3.LocalizedItem
import app.feed2.FeedEntry
import app.feed2.FormattableItem
import app.feed2.LocalizedList
import app.feed2.LocalizedString
import app.markdown.MarkdownRenderer
import app.feed2.ScreenState
import app.time.Timestamp
import feedback.vote.VoteTarget

/**
 * Feed item holding the data of a single message, with its markdown formatted on demand.
 */
class MessageItem(
    progress: Int?,
    uploadSpec: VoteTarget?,
    override var isPinned: Boolean,
    shareCount: Int?,
    val id: String,
    val shares: List<Any?>,
    val likeCount: Int,
    val isSilent: Boolean,
    val isEdited: Boolean,
    val isFlagged: Boolean,
    val isSaved: Boolean,
    val author: LocalizedString?,
    val recipient: LocalizedString?,
    val isDeleted: Boolean,
    val files: List<Any?>,
    val images: List<Any?>,
    val position: Int,
    val isEditable: Boolean,
    val isPublic: Boolean,
    val description: Timestamp?,
    val summary: Timestamp?,
    val poll: LocalizedItem?,
    val reactions: List<Any?>?,
    val latestReactions: List<Any?>?,
    val text: String?,
    val draft: Draft?,
    val mentionedUsers: List<Any?>?,
    val tagsDetails: List<Any?>,
    val tagLegacyIds: Set<Any?>,
    val quotedMessage: LocalizedString?,
    val type: PostType,
    val parentUser: LocalizedString?,
    val pinnedAt: Int?,
    val duration: Int?,
    val thumbnail: LocalizedString?,
    override val replyCount: Int
) : FeedEntry, FormattableItem, Trackable {
    override val isVisible = true
    /**
     * Fixed at construction from isDeleted, which is a val, so a deleted item is never active.
     */
    override val isActive = !isDeleted
    /**
     * Stays null until formatMarkdown runs; the same holds for the footer and label below.
     */
    var formattedText: ScreenState? = null
    var formattedFooter: ScreenState? = null
    var formattedLabel: LocalizedList<String>? = null

    // Progress and upload spec are only kept for deleted items.
    var progress: Int? = if (isDeleted) progress ?: 0 else null
    /**
     * For a deleted item built with a null progress, progress becomes 0. For a non-deleted item,
     * both progress and uploadSpec are null whatever was passed.
     */
    var uploadSpec: VoteTarget? = if (isDeleted) uploadSpec else null

    /**
     * A null input becomes 0, so getShareLabel always has a number to format.
     */
    override var shareCount: Int = shareCount ?: 0

    /**
     * Builds the rich text and the image URL list from author and the plain footer from recipient,
     * replacing any earlier results.
     */
    fun formatMarkdown(markdown: MarkdownRenderer) {
        formattedText = markdown.renderRichLocalized(author)
        formattedFooter = markdown.renderPlainLocalized(recipient)
        formattedLabel = markdown.extractLocalizedImageUrls(author)
    }

    /**
     * Formats the reply count into the string resource that ResourceIds names, for example 3 gives
     * that resource's text with 3 filled in.
     */
    override fun getReplyLabel(context: Context): CharSequence {
        return context.getString(
            ResourceIds.repliesCountLabel,
            replyCount
        )
    }

    /**
     * Uses shareCount after the null-to-zero step, so an item built with a null share count shows
     * 0.
     */
    override fun getShareLabel(context: Context): CharSequence {
        return context.getString(
            ResourceIds.shareCountLabel,
            shareCount
        )
    }

    companion object

    /**
     * Written by hand because this is a plain class. The result goes through the constructor, so
     * formatted fields come back null. If isDeleted is false, progress and uploadSpec come back
     * null: copying a deleted item with progress 5 and isDeleted = false yields progress null.
     */
    fun copy(
        progress: Int? = this.progress,
        uploadSpec: VoteTarget? = this.uploadSpec,
        isPinned: Boolean = this.isPinned,
        shareCount: Int? = this.shareCount,
        id: String = this.id,
        shares: List<Any?> = this.shares,
        likeCount: Int = this.likeCount,
        isSilent: Boolean = this.isSilent,
        isEdited: Boolean = this.isEdited,
        isFlagged: Boolean = this.isFlagged,
        isSaved: Boolean = this.isSaved,
        author: LocalizedString? = this.author,
        recipient: LocalizedString? = this.recipient,
        isDeleted: Boolean = this.isDeleted,
        files: List<Any?> = this.files,
        images: List<Any?> = this.images,
        position: Int = this.position,
        isEditable: Boolean = this.isEditable,
        isPublic: Boolean = this.isPublic,
        description: Timestamp? = this.description,
        summary: Timestamp? = this.summary,
        poll: LocalizedItem? = this.poll,
        reactions: List<Any?>? = this.reactions,
        latestReactions: List<Any?>? = this.latestReactions,
        text: String? = this.text,
        draft: Draft? = this.draft,
        mentionedUsers: List<Any?>? = this.mentionedUsers,
        tagsDetails: List<Any?> = this.tagsDetails,
        tagLegacyIds: Set<Any?> = this.tagLegacyIds,
        quotedMessage: LocalizedString? = this.quotedMessage,
        type: PostType = this.type,
        parentUser: LocalizedString? = this.parentUser,
        pinnedAt: Int? = this.pinnedAt,
        duration: Int? = this.duration,
        thumbnail: LocalizedString? = this.thumbnail,
        replyCount: Int = this.replyCount
    ): MessageItem {
        // Arguments are positional and must follow the constructor's parameter order exactly.
        return MessageItem(
            progress, uploadSpec, isPinned, shareCount, id, shares, likeCount, isSilent, isEdited, isFlagged, isSaved,
            author, recipient, isDeleted, files, images, position, isEditable, isPublic, description, summary,
            poll, reactions, latestReactions, text, draft, mentionedUsers, tagsDetails, tagLegacyIds,
            quotedMessage, type, parentUser, pinnedAt, duration, thumbnail, replyCount
        )
    }
}
