package app.content4

import app.content13.ContentItem
import app.content13.Space
import app.datetime.DateTimeFormatter
import app.feed.action.ContentAction
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.feed.action.PostMenuAction
import app.feed.action.PostTranslationState
import app.feed.action.ViewState
import app.feed.content.UiClickableText
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.markdown.MarkdownRenderer
import app.media3.StringConverter
import app.media3.SuffixConverter
import app.media3.TextTransform
import app.message.toErrorMessage
import app.model.enums.UserInfo.SimpleUserInfo
import app.player2.StringMapper
import app.post.ui.PostExcerpt
import app.post.ui.UiAlertDialog
import app.post.ui.UiPostContent
import app.store3.Action
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import resources.R
import ui.snackbar.UiSnackbar

/**
 * Screen state of the post details: Idle once the screen is finished, Data as soon as the post and
 * its space are there, Error when either failed to load, Loading until then. Every callback
 * dispatches to the store. The mentioned users, when given, replace the post's own mentions.
 */
internal fun mapToScreenState(
    store: Store<PostDetailsState, Action>,
    state: PostDetailsState,
    mentionedUsers: List<SimpleUserInfo>?,
    languageProvider: LanguageProvider,
    markdown: MarkdownRenderer,
    dateTimeFormatProvider: DateTimeFormatProvider,
    dateTimeFormatter: DateTimeFormatter,
    mediaUrlBuilder: TextTransform,
    videoThumbnailUrlBuilder: StringMapper,
    articleWebLinkUrlBuilder: StringConverter,
    eventWebLinkUrlBuilder: SuffixConverter,
): ScreenState {
    val topBar = TopAppBarState.Regular(topNavigationIcon = NavigationIcon.Up { store.dispatch(PostAction.Back) })
    val post = state.post
    val space = state.space
    val loadError = (state.postLoadingState as? SimpleLoadingState.Error)?.errorMessage
        ?: (state.spaceLoadingState as? SimpleLoadingState.Error)?.errorMessage
    return when {
        state.screenLevel is ViewState.Finished -> ScreenState.Idle(topBar)
        post != null && space != null -> ScreenState.Data(
            uiTopNavigation = topBar,
            uiSnackbar = null,
            uiSocialActionState = null,
            uiPullRefresh = UiPullRefresh(state.postLoadingState is SimpleLoadingState.Loading) {
                store.dispatch(PostAction.Refresh)
            },
            showFullScreen = false,
            header = null,
            postContent = UiPostContent(
                questionFlag = null,
                eventDate = null,
                title = post.title?.let { ResourceOrString.ofText(it) },
                excerpt = PostExcerpt(
                    text = post.content,
                    mentions = mentionedUsers ?: post.mentions,
                    onUrlClick = { store.dispatch(PostAction.CommentOrPostLink.Post(it)) },
                    onUserClick = { store.dispatch(PostAction.OnUserTapped(it)) },
                    onImageClick = { store.dispatch(PostAction.OnPostImageTapped(post.id.id, it)) },
                ),
                socialInfo = null,
                mediaAttachment = null,
                linkAttachment = null,
                tagState = null,
            ),
            areInteractionsBlocked = state.isAreInteractionsBlocked,
            postTagsExpandedState = state.isPostTagsExpanded,
            postTranslationState = toTranslationState(store, state, post),
            commentsState = toCommentsState(state),
            errorMessage = toErrorSnackbar(store, state),
            downloadState = state.downloadLoadingState,
            uiDialogState = toDeleteConfirmationState(store, state),
            uiBottomSheetState = toSheetState(store, state),
            navigationState = toNavigationState(state, space),
            onDisplayed = { store.dispatch(PostAction.OnDetailsDisplayed(space.spaceId.id, post.id.id)) },
        )
        loadError != null -> ScreenState.Error(topBar, error = loadError)
        else -> ScreenState.Loading(topBar)
    }
}

/**
 * Hidden where the post has no text to translate; a shown translation offers the original back.
 */
private fun toTranslationState(
    store: Store<PostDetailsState, Action>,
    state: PostDetailsState,
    post: ContentItem.Post,
): TranslationState {
    if (post.title.isNullOrBlank() && post.content.isNullOrBlank()) return TranslationState.Hidden
    return when (val translation = state.postTranslationState) {
        PostTranslationState.Idle -> TranslationState.Idle(state.translationLocale)
        is PostTranslationState.Loading -> TranslationState.Loading(translation.locale)
        is PostTranslationState.Error -> TranslationState.Error(translation.locale, translation.errorMessage)
        is PostTranslationState.Success -> if (translation.showOriginal) {
            TranslationState.Idle(translation.postTranslation.locale)
        } else {
            TranslationState.Displayed(
                UiClickableText(
                    text = ResourceOrString.ofText(translation.postTranslation.content.orEmpty()),
                    clickableText = ResourceOrString.ofResource(R.string.post_details_show_original),
                    onClick = { store.dispatch(PostAction.OnShowOriginalPost) },
                )
            )
        }
    }
}

private fun toCommentsState(state: PostDetailsState): CommentsState {
    val loading = state.commentLoadingState
    val comments = state.commentList
    return when {
        loading is SimpleLoadingState.Error -> CommentsState.Error(loading.errorMessage)
        comments == null && loading is SimpleLoadingState.Loading -> CommentsState.Loading
        comments == null || (comments.comments.isNullOrEmpty() && comments.pinnedComments.isNullOrEmpty()) ->
            CommentsState.Empty
        else -> CommentsState.Data(loading, null, null)
    }
}

/**
 * A failed delete or pin is shown once; dismissing it hands the error back as handled.
 */
private fun toErrorSnackbar(store: Store<PostDetailsState, Action>, state: PostDetailsState): UiSnackbar? {
    val error = (state.postDeleteState as? SimpleLoadingState.Error)?.errorMessage
        ?: (state.postPinState as? SimpleLoadingState.Error)?.errorMessage
        ?: return null
    return UiSnackbar(error.toErrorMessage(), { store.dispatch(PostAction.OnErrorHandled(error)) })
}

private fun toDeleteConfirmationState(
    store: Store<PostDetailsState, Action>,
    state: PostDetailsState,
): DeleteConfirmationState {
    val post = state.post
    if (state.menuLevel != PostMenuAction.OpenDeletePostConfirmation || post == null) {
        return DeleteConfirmationState.Closed
    }
    return DeleteConfirmationState.OpenDeleteConfirmation(
        UiAlertDialog(
            title = ResourceOrString.ofResource(R.string.post_details_delete_title),
            confirmButton = UiAlertDialog.Button(ResourceOrString.ofResource(R.string.post_details_delete)) {
                store.dispatch(PostAction.RequestDeletePost(post.id.id))
            },
            dismissButton = UiAlertDialog.Button(ResourceOrString.ofResource(R.string.post_details_cancel)),
            dismissCallback = { store.dispatch(PostAction.DeletePostMenuDismissed) },
        )
    )
}

private fun toSheetState(store: Store<PostDetailsState, Action>, state: PostDetailsState): SheetState2 =
    when (val menu = state.menuLevel) {
        is PostMenuAction.OpenLikeList -> SheetState2.OpenLikeList(
            entityId = menu.entityId,
            entityType = menu.entityType,
            forceRefresh = menu.forceRefresh,
            onDismiss = { store.dispatch(PostAction.OnInfoLikeDismiss(it)) },
        )
        else -> SheetState2.Closed
    }

/**
 * The screen that the store asks to open, as the post's navigation opens it; the user and the web
 * link open in the organisation that the post was opened from.
 */
private fun toNavigationState(state: PostDetailsState, space: Space): FeedAction =
    when (val level = state.navigationLevel) {
        ContentAction.Idle, ContentAction.Empty, ContentAction.Closed -> FeedAction.Idle
        is ContentAction.Community -> FeedAction.Community(level.communityId)
        is ContentAction.User -> FeedAction.User(level.userId, state.arguments.organizationId.orEmpty())
        is ContentAction.OpenPlayVideo -> FeedAction.OpenPlayVideo(level.videoId, space.spaceId.id)
        is ContentAction.OpenEmojiReaction -> FeedAction.OpenReaction(level.resource, level.reactionCounts)
        is ContentAction.EditPost -> FeedAction.EditPost(level.postId, level.communityId)
        is ContentAction.ChooseCommunity -> FeedAction.ChooseCommunity(level.postId)
        is ContentAction.OpenSaveComment -> FeedAction.EditComment(
            level.commentId, level.parentCommentId, level.postId, level.communityId,
            level.hasSecuredCommunity, level.instanceId, level.communitiesShareCount,
        )
        is ContentAction.AddComment -> FeedAction.AddComment(
            level.postId, level.communityId, level.hasSecuredCommunity, level.instanceId, level.communitiesShareCount,
        )
        is ContentAction.AddReply -> FeedAction.AddReply(
            level.parentCommentId, level.replyCommentAuthor, level.postId, level.communityId,
            level.hasSecuredCommunity, level.instanceId, level.communitiesShareCount,
        )
        is ContentAction.PostImageGallery -> FeedAction.ImageGallery(0, listOf(level.imageUrl))
        is ContentAction.CommentImageGallery -> FeedAction.ImageGallery(level.position, level.imageUrls)
        is ContentAction.OpenReport -> FeedAction.Report(level.entityIdentifier)
        is ContentAction.Search -> FeedAction.Search(level.tag)
        is ContentAction.OpenWebLink ->
            FeedAction.WebLink(level.calviNorWebLink, level.url, state.arguments.organizationId.orEmpty())
    }
