package app.post.mapping2

import attachments.fileAttachments
import attachments.imageAttachments
import attachments.linkAttachments
import comment.Item
import ui.comment.UiComment
import app.feature4.FeatureToggle
import app.helpers.LanguageProvider
import mapping.toAuthor
import mapping.toRankingSummary
import app.markdown.MarkdownRenderer
import app.customer.ItemStatus
import app.translation2.AnnotationValue

/**
 * Map an [Item] to a [UiComment] model.
 */
internal fun Item.toPostUi(
    isLastReply: Boolean,
    canBeMarkAsRelevant: Boolean,
    languageProvider: LanguageProvider,
    isLoading: Boolean,
    markdown: MarkdownRenderer,
    translation: AnnotationValue?,
    isSubComment: Boolean,
    commentStatus: ItemStatus?,
    isEmojiReactionActivated: Boolean,
    availableEmojiReaction: List<Any?>,
): UiComment {
    // The translated source text is kept before rendering, because the translation check below
    // compares raw text, not rendered output.
    val markdownText = content.translate(languageProvider)
    val authorId = this.authorId
    val parsedMarkdown = markdown.render(markdownText)
    // The translation is used only if it was made from exactly the current text. After an edit, a
    // stale translation is dropped instead of shown.
    val validTranslation = if (translation?.originalText == markdownText) translation else null

    // The feature toggles below are read at mapping time. A toggle change shows up only once the
    // comment is mapped again. With emoji reactions on, totalReplies is hidden, and only the first
    // reaction emoji is kept.
    return UiComment(
        authorId = authorId,
        text = parsedMarkdown,
        translation = validTranslation,
        author = author?.toAuthor(),
        state = state,
        commentStatus = commentStatus,
        isEditable = isEditable,
        isDeletable = isDeletable,
        isEdited = isEdited,
        reactions = reactions,
        tags = tags,
        linksAttachment = linkAttachments(languageProvider),
        filesAttachment = fileAttachments(languageProvider),
        imagesAttachment = imageAttachments(languageProvider),
        date = date,
        totalReplies = if (isEmojiReactionActivated) null else totalReplies,
        rankingSummary = if (!isEmojiReactionActivated || rankingSummary == null || rankingSummary!!.count <= 0) {
            // The summary is shown only when emoji reactions are on and the count is above zero.
            // For example, a count of 0, or emoji reactions being off, gives null.
            null
        } else {
            rankingSummary?.toRankingSummary()
        },
        isAuthorAdmin = isAuthorAdmin,
        isUserDirectoryEnabled = FeatureToggle.USER_DIRECTORY.isEnabled(),
        isTranslateEnabled = FeatureToggle.END_USER_TRANSLATION.isEnabled(),
        isReportEnabled = FeatureToggle.REPORT.isEnabled(),
        canBeMarkAsRelevant = canBeMarkAsRelevant,
        isRelevanceLabelShown = isLastReply,
        isSubComment = isSubComment,
        isPinned = isPinned,
        isLoading = isLoading,
        isEmojiReactionActivated = isEmojiReactionActivated,
        availableEmojiReaction = availableEmojiReaction,
        reactionEmoji = reactionEmojis.firstOrNull(),
    )
}
