package app.post.mapping2

import app.event.mapper.buildTopThreeSummary
import comment.Item
import ui.comment.UiComment
import app.feature4.FeatureToggle
import app.helpers.LanguageProvider
import app.markdown.MarkdownRenderer
import app.customer.ItemStatus
import app.reaction.Reaction
import app.translation2.AnnotationValue

/**
 * Map an [Item] to a [UiComment] model. [isAuthorVisible] is the content's mark-as-relevant right,
 * [isCommentsAllowed] whether its comments take replies, [ownerState] the status of the comment
 * that this one repeats.
 */
internal fun toPostUi(
    comment: Item,
    isAuthorVisible: Boolean,
    isCommentsAllowed: Boolean,
    languageProvider: LanguageProvider,
    isLiking: Boolean,
    markdown: MarkdownRenderer,
    translation: AnnotationValue?,
    isLastOfDuplicatedPublications: Boolean,
    ownerState: ItemStatus?,
    isEmojiReactionsEnabled: Boolean,
    availableEmojiReactions: List<Reaction>?,
): UiComment {
    // The translated source text is kept before rendering, because the translation check below
    // compares raw text, not rendered output.
    val markdownText = comment.text.resolve(languageProvider)
    val parsedMarkdown = markdown.rich(markdownText)
    // The translation is used only if it was made from exactly the current text. After an edit, a
    // stale translation is dropped instead of shown.
    val validTranslation = if (translation?.originalText == markdownText) translation else null
    val (videoFiles, otherFiles) = comment.files.orEmpty().partition {
        it.findDefaultDocumentFile(languageProvider)?.mimeType?.startsWith("video/") == true
    }
    val rankingSummary = comment.reactionCounts

    // The feature toggles below are read at mapping time. A toggle change shows up only once the
    // comment is mapped again. With emoji reactions on, the like count is hidden, and only the first
    // reaction emoji is kept.
    return UiComment(
        commentId = comment.id,
        text = parsedMarkdown,
        translation = validTranslation,
        author = comment.author,
        commentStatus = comment.status,
        commentParentStatus = ownerState,
        isMarkedAsRelevant = comment.isMarkedAsRelevant,
        canEdit = comment.canEdit,
        canHide = comment.canHide,
        mentionsDetails = comment.mentionsDetails,
        link = comment.link,
        filesWithVideoAsFiles = videoFiles,
        filesWithoutImagesAndVideoAsFiles = otherFiles,
        imagesWithImagesAsFiles = comment.images,
        createdAt = comment.createdAt,
        likesCount = if (isEmojiReactionsEnabled) null else comment.likesCount,
        reactionInfo = if (!isEmojiReactionsEnabled || rankingSummary == null || rankingSummary.total <= 0) {
            // The summary is shown only when emoji reactions are on and the count is above zero.
            // For example, a count of 0, or emoji reactions being off, gives null.
            null
        } else {
            rankingSummary.buildTopThreeSummary()
        },
        hasUserLiked = comment.hasUserLiked,
        canShowMentions = FeatureToggle.USER_DIRECTORY.isEnabled(),
        canBeTranslated = FeatureToggle.END_USER_TRANSLATION.isEnabled(),
        canBeReported = FeatureToggle.REPORT.isEnabled(),
        canBeMarkAsRelevant = isAuthorVisible,
        canReply = isCommentsAllowed,
        isLastReply = isLastOfDuplicatedPublications,
        isSubComment = comment.isSubComment,
        isLoading = isLiking,
        isEmojiReactionActivated = isEmojiReactionsEnabled,
        availableEmojiReaction = availableEmojiReactions.orEmpty(),
        currentUserReaction = comment.userReactions.firstOrNull(),
    )
}
