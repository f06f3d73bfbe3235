/*
 * Turns a ContentDetailsState into one Destination, which is either a navigation target or the UI
 * state of the content details screen. mapContentState checks the owner's session first, then the
 * pending viewer action, then any file request, and builds ScreenState.Data only when none of
 * these leads elsewhere. For that screen it calls buildCommentState. That function runs both
 * comment lists through mapComments, which groups duplicates and turns each item into post UI
 * through toPostUi, folding in the per-comment loading and translation maps keyed by comment id.
 * createNoticeState and createBanner derive the screen's error notice and share banner from the
 * same state.
 */
package app.comments

import app.auth.AuthState
import comment.Item
import app.comment.action.CommentActionResult
import app.comment.action.ContentDetailsState
import app.comment.action.ContentTranslationState
import app.comment.action.LoadState
import app.comment.action.ShareAction
import app.comment.action.ToggleAction
import app.comment.action.TranslationResult
import app.comment.action.ViewerAction
import app.customer.SocialNetworkSetting
import app.datetime.DateTimeFormatter
import app.di3.ResourceIds
import app.event.mapper.buildTopThreeSummary
import app.feature4.FeatureToggle
import app.feed.item.ActionItem
import app.files.OpenRequest
import app.helpers.LanguageProvider
import app.markdown.MarkdownRenderer
import app.post.mapping2.toPostUi
import app.reaction.Reaction
import app.store3.SimpleLoadingState
import app.text.ResourceOrString
import app.util3.ErrorMessage
import comment2.ContentDetailsAuthorState
import app.errors.CommentError
import socialaction.SocialAction
import socialinfo.SocialInformation

// Groups duplicated comments by their text, or by their id when the text is blank.
private val commentKeyer = { given: Item -> commentText(given) }

/**
 * Returns the key that commentKeyer groups by. For example, two items whose text is "Thanks" share
 * one group, while two items with blank text and ids "a" and "b" stay in separate groups.
 */
private fun commentText(comment: Item): String {
    // The text is resolved with null passed in place of a LanguageProvider, unlike the title and
    // tags in mapContentState, which pass the caller's provider.
    val text = comment.text.resolve(null)
    return if (text.isNullOrBlank()) {
        comment.id
    } else {
        text
    }
}

/**
 * Chooses the CommentState for the comment section. When both lists are null or empty, the result
 * depends only on the loading state. Otherwise both lists are mapped, and a Data state is built
 * that carries at most one error, picked by priority. In mapContentState the relevant list is fed
 * from pinnedComments and the not relevant list from comments.
 */
private fun buildCommentState(
    languageProvider: LanguageProvider,
    isCommentsEnabled: Boolean,
    isAuthorVisible: Boolean,
    commentLoadingState: SimpleLoadingState,
    relevantComments: List<Item>?,
    notRelevantComments: List<Item>?,
    commentActionResult: CommentActionResult,
    commentsLikeLoadingState: Map<String, SimpleLoadingState>,
    commentsHideLoadingState: Map<String, SimpleLoadingState>,
    commentsReportLoadingState: Map<String, SimpleLoadingState>,
    commentUserTranslationState: Map<String, TranslationResult>,
    shareState: ShareAction,
    markdown: MarkdownRenderer,
    isEmojiReactionsEnabled: Boolean,
    availableEmojiReactions: List<Reaction>?,
) = when {
    // With no comments at all, an Error keeps its message, Idle stays Idle, and Loading is shown
    // as Empty. This when is an expression without an else branch, so a new SimpleLoadingState
    // subtype must be handled here before the code compiles.
    relevantComments.isNullOrEmpty() && notRelevantComments.isNullOrEmpty() -> when (commentLoadingState) {
        is SimpleLoadingState.Error -> CommentState.Error(commentLoadingState.errorMessage)
        SimpleLoadingState.Idle -> CommentState.Idle
        SimpleLoadingState.Loading -> CommentState.Empty
    }
    else -> {
        // mapComments gives null only when its input list is null; an empty list maps to an empty
        // list. Both calls share the same per-id state maps, so an id that appears in both lists
        // gets the same busy flags and translation in each.
        val relevantCommentsOrNull = mapComments(
            relevantComments,
            isAuthorVisible,
            isCommentsEnabled,
            languageProvider,
            commentsLikeLoadingState,
            commentsHideLoadingState,
            commentsReportLoadingState,
            commentUserTranslationState,
            markdown,
            isEmojiReactionsEnabled,
            availableEmojiReactions
        )

        val notRelevantCommentsOrNull = mapComments(
            notRelevantComments,
            isAuthorVisible,
            isCommentsEnabled,
            languageProvider,
            commentsLikeLoadingState,
            commentsHideLoadingState,
            commentsReportLoadingState,
            commentUserTranslationState,
            markdown,
            isEmojiReactionsEnabled,
            availableEmojiReactions
        )

        if (relevantCommentsOrNull.isNullOrEmpty() && notRelevantCommentsOrNull.isNullOrEmpty()) {
            CommentState.Idle
        } else {
            // Each of these four scans keeps the first entry, in the map's iteration order, whose
            // state is an error, and pairs it with its comment id. Later failing entries in the
            // same map are not reported.
            val commentsLikeLoadingError =
                commentsLikeLoadingState.firstNotNullOfOrNull { (commentId, state) ->
                    if (state is SimpleLoadingState.Error) {
                        commentId to state
                    } else {
                        null
                    }
                }
            val commentsHideLoadingError =
                commentsHideLoadingState.firstNotNullOfOrNull { (commentId, state) ->
                    if (state is SimpleLoadingState.Error) {
                        commentId to state
                    } else {
                        null
                    }
                }
            val commentsReportLoadingError =
                commentsReportLoadingState.firstNotNullOfOrNull { (commentId, state) ->
                    if (state is SimpleLoadingState.Error) {
                        commentId to state
                    } else {
                        null
                    }
                }
            val commentsTranslationError =
                commentUserTranslationState.firstNotNullOfOrNull { (commentId, state) ->
                    if (state is TranslationResult.Error) {
                        commentId to state
                    } else {
                        null
                    }
                }
            // A share error is read only when shareState is ShareAction.Error; every other share
            // state gives null here.
            val shareStateError = (shareState as? ShareAction.Error)?.error
            // Only one error is reported, checked in this order: a failed comment action, then
            // like, hide, report and translation errors, then a share error. For example, if a
            // like and a share both failed, only KeyedLoadFailed for the liked comment's id is
            // set.
            val error: CommentError? = when {
                commentActionResult is CommentActionResult.Failure -> CommentError.ActionFailed(
                    commentActionResult.error
                )

                // The cast below cannot fail, because the scan above keeps only Error states; the
                // same holds for the hide, report and translation branches.
                commentsLikeLoadingError != null -> {
                    CommentError.KeyedLoadFailed(
                        key = commentsLikeLoadingError.first,
                        error = (commentsLikeLoadingError.second as SimpleLoadingState.Error).errorMessage
                    )
                }

                commentsHideLoadingError != null -> {
                    CommentError.RelevantFailed(
                        key = commentsHideLoadingError.first,
                        error = (commentsHideLoadingError.second as SimpleLoadingState.Error).errorMessage
                    )
                }

                commentsReportLoadingError != null -> {
                    CommentError.NotRelevantFailed(
                        key = commentsReportLoadingError.first,
                        error = (commentsReportLoadingError.second as SimpleLoadingState.Error).errorMessage
                    )
                }

                commentsTranslationError != null -> {
                    CommentError.TranslationFailed(
                        key = commentsTranslationError.first,
                        throwable = (commentsTranslationError.second as TranslationResult.Error).errorMessage
                    )
                }

                shareStateError != null -> CommentError.ShareFailed(shareStateError)
                else -> null
            }
            // The raw commentLoadingState is kept next to the mapped lists, so a Loading or Error
            // state can sit alongside comments that are already mapped.
            CommentState.Data(
                commentLoadingState = commentLoadingState,
                relevantCommentList = relevantCommentsOrNull,
                notRelevantCommentList = notRelevantCommentsOrNull,
                error = error
            )
        }
    }
}

/**
 * Groups comments with commentKeyer and flattens the groups back into one list. groupBy keeps the
 * groups in order of first appearance and keeps the items in input order, so each duplicate moves
 * up next to its first occurrence. For example, input [A "hi", B "yo", C "hi"] becomes [A, C, B].
 * Each item learns whether it is the last of its group, and every item except the first gets the
 * first item's status as ownerState.
 */
private fun mapComments(
    comments: List<Item>?,
    isAuthorVisible: Boolean,
    isCommentsEnabled: Boolean,
    languageProvider: LanguageProvider,
    commentsLikeLoadingState: Map<String, SimpleLoadingState>,
    commentsHideLoadingState: Map<String, SimpleLoadingState>,
    commentsReportLoadingState: Map<String, SimpleLoadingState>,
    commentUserTranslationState: Map<String, TranslationResult>,
    markdown: MarkdownRenderer,
    isEmojiReactionsEnabled: Boolean,
    availableEmojiReactions: List<Reaction>?,
) = comments?.groupBy(commentKeyer)?.values?.flatMap { sameComments ->
    sameComments.mapIndexed { index, comment ->
        val isLastOfDuplicatedPublications = index == (sameComments.size - 1)
        // Every later duplicate points at element 0, not at the item just before it. In a group of
        // three, items 1 and 2 both get item 0's status and only item 2 is marked last. A
        // single-item group is both first and last and has a null ownerState.
        val previousPublication = when {
            index != 0 -> sameComments[0]
            else -> null
        }
        // isLiking is true when the like, hide or report state for this id is Loading, or when its
        // translation result is Empty. An id missing from a map counts as not busy, because the
        // lookup gives null. A translation is passed only when the result is Data.
        toPostUi(
            comment = comment,
            isAuthorVisible = isAuthorVisible,
            isCommentsAllowed = isCommentsEnabled,
            languageProvider = languageProvider,
            isLiking = commentsLikeLoadingState[comment.id] is SimpleLoadingState.Loading
                    || commentsHideLoadingState[comment.id] is SimpleLoadingState.Loading
                    || commentsReportLoadingState[comment.id] is SimpleLoadingState.Loading
                    || commentUserTranslationState[comment.id] is TranslationResult.Empty,
            markdown = markdown,
            translation = (commentUserTranslationState[comment.id] as? TranslationResult.Data)?.translation,
            isLastOfDuplicatedPublications = isLastOfDuplicatedPublications,
            ownerState = previousPublication?.status,
            isEmojiReactionsEnabled = isEmojiReactionsEnabled,
            availableEmojiReactions = availableEmojiReactions
        )
    }
}

/**
 * Decides the destination in order. A null session gives the idle details screen and
 * Unauthenticated gives Refresh. For an authenticated owner the pending contentLevel action
 * decides. Only ViewerAction.Back goes on to check fileLevel, and only an Empty file request
 * builds the details screen. Most other actions map one to one onto a Destination that carries the
 * action's fields.
 */
internal fun mapContentState(
    contentState: ContentDetailsState,
    languageProvider: LanguageProvider,
    dateTimeFormatter: DateTimeFormatter,
    markdown: MarkdownRenderer,
): Destination = when (val ownerSession = contentState.ownerState) {
    is AuthState.Authenticated -> {
        // The owner is used only for the organization id in web links and for the social network
        // settings that decide isSocialShareAvailable.
        val owner = ownerSession.owner
        when (val action = contentState.contentLevel) {
            is ViewerAction.Finished -> Destination.Finished(action.fromUp)
            is ViewerAction.Close -> Destination.Back
            is ViewerAction.Back -> when (val state = contentState.fileLevel) {
                is OpenRequest.OpenFile -> {
                    Destination.OpenFile(
                        state.downloadUri,
                        state.remoteFileInfo
                    )
                }

                is OpenRequest.OpenStore -> Destination.OpenStore(state.uri)
                is OpenRequest.Empty -> {
                    // A content load error wins even when content is already present, and shows
                    // ScreenState.Error. With no content and no error, the screen is IdleState.
                    when {
                        contentState.contentLoadingState is LoadState.Error -> Destination.Details(
                            ScreenState.Error(contentState.contentLoadingState.errorMessage)
                        )

                        contentState.content != null -> {
                            // The localized title is only the fallback: a title from a Translated
                            // state wins, and "" is used when both are null.
                            val title = contentState.content.title.resolve(languageProvider)
                            val translatedTitle =
                                (contentState.contentTranslationState as? ContentTranslationState.Translated)?.translation

                            val isCommentsEnabled = contentState.content.hasCommentEnabled
                            // Each reaction name is converted with Reaction.valueOf. The resulting
                            // list feeds both the comment items and the content's own social
                            // actions.
                            val availableEmojiReactions = contentState.availableEmojiReactions.map { Reaction.valueOf(it) }
                            val isAuthorVisible = contentState.content.canMarkRelevant
                            val commentList = contentState.commentList
                            // With comments off, the comment list stays in Loading and
                            // buildCommentState is never called.
                            val commentScreenState = when {
                                // A null commentList gives null for both lists, which
                                // buildCommentState treats the same as empty lists.
                                isCommentsEnabled -> buildCommentState(
                                    languageProvider = languageProvider,
                                    isCommentsEnabled = isCommentsEnabled,
                                    isAuthorVisible = isAuthorVisible,
                                    commentLoadingState = contentState.commentLoadingState,
                                    relevantComments = commentList?.pinnedComments,
                                    notRelevantComments = commentList?.comments,
                                    commentActionResult = contentState.openFileErrorState,
                                    commentsLikeLoadingState = contentState.commentsLikeLoadingState,
                                    commentsHideLoadingState = contentState.commentsHideLoadingState,
                                    commentsReportLoadingState = contentState.commentsMarkAsRelevantLoadingState,
                                    commentUserTranslationState = contentState.commentUserTranslationState,
                                    shareState = contentState.shareState,
                                    markdown = markdown,
                                    isEmojiReactionsEnabled = contentState.isEmojiReactionAvailable,
                                    availableEmojiReactions = availableEmojiReactions
                                )

                                else -> CommentState.Loading
                            }
                            // The writer stands in when the content has no author.
                            val author = contentState.content.author ?: contentState.content.writer
                            val contentDetailsAuthorState = ContentDetailsAuthorState(
                                author = author,
                                isAuthorEnabled = contentState.content.isAuthorEnabled
                            )

                            val metadata =
                                UiMetadata(
                                    publicationDate = when {
                                        // The date is formatted only when the content enables it.
                                        // A disabled flag and a null date both give null.
                                        contentState.content.isPublicationDateEnabled -> {
                                            contentState.content.publicationDate?.let {
                                                dateTimeFormatter.formatRelativeInstant(it)
                                            }
                                        }

                                        else -> null
                                    },
                                    siteName = contentState.content.instance.name,
                                    tags = contentState.content.tags.mapNotNull {
                                        // Tags whose name resolves to null are dropped by
                                        // mapNotNull.
                                        it.name.resolve(languageProvider)
                                    }
                                )
                            val reactionCounts = contentState.content.reactions
                            // The header is null for content that cannot be shared. With emoji
                            // reactions available and a positive total, it is the top-three
                            // summary. Otherwise it is a Like item whose count is the reaction
                            // total, or 0 when reactions are null, if emoji reactions are on, and
                            // likesCount if they are off. For example, emoji on with null
                            // reactions shows "0", and emoji off with likesCount 12 shows "12".
                            val socialHeader = when {
                                contentState.content.isShareable -> when {
                                    contentState.isEmojiReactionAvailable && reactionCounts != null && reactionCounts.total > 0 -> {
                                        reactionCounts.buildTopThreeSummary()
                                    }
                                    else -> {
                                        val likeCount = when {
                                            contentState.isEmojiReactionAvailable -> reactionCounts?.total ?: 0
                                            else -> contentState.content.likesCount
                                        }
                                        ActionItem.Reaction2.Like(
                                            text = ResourceOrString.ofText(likeCount.toString())
                                        )
                                    }
                                }

                                else -> null
                            }

                            // The reaction count visibility follows the comments flag, and the
                            // sub-reaction count is always hidden.
                            val socialInformation = SocialInformation(
                                header = socialHeader,
                                isReactionCountVisible = isCommentsEnabled,
                                isShareCountVisible = contentState.content.isShareable,
                                isSubReactionCountVisible = false
                            )

                            // Sharing on social networks needs shareable content and at least one
                            // SocialNetworkSetting that is both active and supported.
                            // filterIsInstance drops entries of any other type, and an empty
                            // settings list makes any return false.
                            val isSharedOnNetworks = contentState.content.isShareable
                                    && owner.organizationInfo.socialNetworkSettings.filterIsInstance<SocialNetworkSetting>().any {
                                it.isSocialNetworkActive() && it.isSupported()
                            }
                            // The comment action needs both the content's comment flag and
                            // canComment. isSaved is true whenever a saved item exists. The save
                            // button is hidden while saving is Loading. hasSummaryEnabled reads
                            // the SAVED_ITEMS toggle each time this mapping runs.
                            val socialActions = SocialAction(
                                isReactionAvailable = contentState.content.canLike,
                                isShareAvailable = contentState.content.isShareable,
                                isSubShareAvailable = contentState.content.isShareable,
                                isCommentAvailable = isCommentsEnabled
                                        && contentState.content.canComment,
                                isSocialShareAvailable = isSharedOnNetworks,
                                isSaved = contentState.savedItem != null,
                                hasSaveButton = contentState.saveItemLoadingState !is SimpleLoadingState.Loading,
                                hasSummaryEnabled = FeatureToggle.SAVED_ITEMS.isEnabled(),
                                isReactionWithEmoji = contentState.isEmojiReactionAvailable,
                                reactionType = contentState.content.userReactions.firstOrNull(),
                                availableReactionTypes = availableEmojiReactions
                            )

                            Destination.Details(
                                ScreenState.Data(
                                    title = translatedTitle ?: title ?: "",
                                    contentLoadingState = contentState.contentLoadingState,
                                    uiAuthor = contentDetailsAuthorState,
                                    uiMetadata = metadata,
                                    commentScreenState = commentScreenState,
                                    infoLikeState = contentState.infoLikeState,
                                    uiShareState = contentState.shareState.createBanner(),
                                    commentMoreState = contentState.commentMoreState,
                                    contentMoreState = contentState.contentMoreState,
                                    contentTranslationState = contentState.contentTranslationState,
                                    uiSocialAction = socialActions,
                                    uiSocialInformation = socialInformation,
                                    linkIsCopied = contentState.linkIsCopied,
                                    translatedLocale = ((contentState.contentTranslationState as? ContentTranslationState.Translated)?.run {
                                        // The translation set is returned only while the
                                        // translation state is Translated; any other state makes
                                        // the safe call give null.
                                        contentState.contentTranslationSet
                                    }),
                                    errorMessage = createNoticeState(
                                        saveItemLoadingState = contentState.saveItemLoadingState,
                                        contentLoadingState = contentState.contentLoadingState,
                                        contentTranslationState = contentState.contentTranslationState
                                    ),
                                    fileDownloadLoadingState = contentState.downloadLoadingState
                                )
                            )
                        }

                        else -> Destination.Details(ScreenState.IdleState)
                    }
                }
            }

            is ViewerAction.OpenWebLink -> Destination.WebLink(
                platformWebLink = action.calviNorWebLink,
                url = action.url,
                organizationId = owner.organizationInfo.id
            )

            is ViewerAction.OpenUserProfile -> Destination.UserProfile(
                userId = action.userId,
                organizationId = action.organizationId
            )

            is ViewerAction.Share -> Destination.Post(postId = action.share)
            is ViewerAction.Selection -> Destination.Content(contentId = action.selection)
            is ViewerAction.Navigation -> Destination.Community(action.content)
            is ViewerAction.Attachment2 -> Destination.Video(action.attachment)
            is ViewerAction.OpenImages -> Destination.Image(
                imageUrls = action.imageUrls,
                position = action.position
            )

            is ViewerAction.Label -> Destination.File(action.label)
            is ViewerAction.OpenSaveComment -> Destination.SaveComment(
                commentId = action.commentId,
                contentId = action.contentId,
                instanceId = action.instanceId,
                parentCommentId = action.parentCommentId,
                replyCommentAuthor = action.replyCommentAuthor
            )

            is ViewerAction.OpenReport -> Destination.Report(action.entityId)
            is ViewerAction.OpenShareSAContent -> Destination.ShareContent(
                action.contentId,
                action.socialNetworkId
            )

            is ViewerAction.OpenOnWeb -> Destination.OpenWeb(action.url)
            is ViewerAction.OpenLink.Internal -> Destination.WebLink(
                platformWebLink = action.calviNorWebLink,
                url = action.url,
                organizationId = owner.organizationInfo.id
            )

            is ViewerAction.OpenLink.Web -> when (action.validationState) {
                // Expand opens the url externally, Collapse sends it through validation first, and
                // Reset finishes the screen with false.
                ToggleAction.Expand -> {
                    Destination.OpenLink.OpenExternalLink(
                        action.url
                    )
                }

                ToggleAction.Reset -> Destination.Finished(false)
                ToggleAction.Collapse -> {
                    Destination.OpenLink.OpenValidation(action.url)
                }
            }

            is ViewerAction.Preview -> Destination.Close
            is ViewerAction.OpenValdeNor -> Destination.ValdeNor
            is ViewerAction.ContentReference -> Destination.OpenConnectorAuth(
                connectorId = action.contentId,
                url = action.socialNetworkId
            )
        }
    }

    is AuthState.Unauthenticated -> Destination.Refresh
    // With no session yet, the details screen stays idle instead of navigating.
    null -> Destination.Details(ScreenState.IdleState)
}

/**
 * Picks at most one notice, in priority order: a content load error, then a save error, then an
 * unavailable translation. For example, a failed save while the translation is Unavailable shows
 * only the save notice. The save and translation notices use fixed resource ids, while the load
 * error reuses the load state's own message.
 */
private fun createNoticeState(
    saveItemLoadingState: SimpleLoadingState,
    contentLoadingState: LoadState,
    contentTranslationState: ContentTranslationState,
) = when {
    contentLoadingState is LoadState.Error -> CommentError.ContentLoadFailed(contentLoadingState.errorMessage)
    saveItemLoadingState is SimpleLoadingState.Error -> CommentError.ContentUnavailable(
        errorMessage = ErrorMessage.FACTORY.ofResource(ResourceIds.yj)
    )

    contentTranslationState is ContentTranslationState.Unavailable -> {
        CommentError.ContentForbidden(
            errorMessage = ErrorMessage.FACTORY.ofResource(ResourceIds.D4)
        )
    }

    else -> null
}

/**
 * Maps the share action to a banner. Anything other than the selector or the two sharers falls to
 * Dismiss, and that includes ShareAction.Error; buildCommentState is where such an error becomes
 * ShareFailed.
 */
private fun ShareAction.createBanner(): UiShareState = when (this) {
    is ShareAction.OpenShareSelector -> UiShareState.Open(contentId)
    is ShareAction.OpenSaLinkSharer -> {
        // Joins the suggested comment and the url with a blank line, skipping null or empty parts.
        // A comment "Read this" with url u gives "Read this\n\nu", a url alone gives just the url,
        // and when both are missing the result is "".
        val resolvedUrl = buildList {
            val resolvedComment = shareableContentLink.suggestedComment?.value
            val shareableUrl = shareableContentLink.shareableUrl?.value
            if (!resolvedComment.isNullOrEmpty()) {
                add(resolvedComment)
            }
            if (!shareableUrl.isNullOrEmpty()) {
                add(shareableUrl)
            }
        }.joinToString(separator = "\n\n")

        UiShareState.OpenLinkSharer(
            title = ResourceIds.Ck,
            textToShare = resolvedUrl,
            textPreview = shareableContentLink.title?.value,
            errorMessage = ErrorMessage.FACTORY.ofResource(ResourceIds.Kk)
        )
    }

    is ShareAction.OpenNativeLinkSharer -> UiShareState.OpenLinkSharer(
        title = ResourceIds.G3,
        textToShare = this.url,
        textPreview = preview,
        errorMessage = ErrorMessage.FACTORY.ofResource(ResourceIds.U3)
    )

    else -> UiShareState.Dismiss
}
