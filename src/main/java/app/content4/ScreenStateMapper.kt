package app.content4

import app.content13.ContentItem
import app.content13.Space
import app.datetime.DateTimeFormatter
import app.event.mapper.toActions
import app.event.mapper.toFooter
import app.event.mapper.toMediaSection
import app.event.mapper.toSubHeader
import app.feed.action.CommentListState
import app.feed.action.ContentAction
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.feed.action.PostMenuAction
import app.feed.action.PostTranslationState
import app.feed.action.ViewState
import app.feed.content.UiClickableText
import app.feed.item.ActionItem
import app.feed.item.Content
import app.feed.item.SocialAction
import app.feed.item.SocialInfo
import app.menu2.ActionOption
import app.menu2.ItemSelection
import app.reaction.Reaction
import app.topbar.TopBarAction
import comment.CommentList
import feed.state.ResourceItem
import feedback.vote.VoteType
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
    val post = state.post
    val space = state.space
    val topBar = TopAppBarState.Regular(
        menuItems = listOfNotNull(post?.let { TopBarAction.ToolbarIconAction.More { store.dispatch(PostAction.OnPostMoreClicked) } }),
        topNavigationIcon = NavigationIcon.Up { store.dispatch(PostAction.Back) },
    )
    val loadError = (state.postLoadingState as? SimpleLoadingState.Error)?.errorMessage
        ?: (state.spaceLoadingState as? SimpleLoadingState.Error)?.errorMessage
    return when {
        state.screenLevel is ViewState.Finished -> ScreenState.Idle(topBar)
        post != null && space != null -> ScreenState.Data(
            uiTopNavigation = topBar,
            uiSnackbar = null,
            uiSocialActionState = ContentState.Data(Content(toPostActions(store, state, post, space))),
            uiPullRefresh = UiPullRefresh(state.postLoadingState is SimpleLoadingState.Loading) {
                store.dispatch(PostAction.Refresh)
            },
            showFullScreen = false,
            header = post.toSubHeader(
                dateTimeFormatter,
                { parent -> store.dispatch(PostAction.OnCommunityTapped(parent.id.id)) },
                { user -> store.dispatch(PostAction.OnUserTapped(user.id.id)) },
            ),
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
                socialInfo = toSocialInfo(store, post),
                mediaAttachment = post.toMediaSection(
                    false, null, markdown, mediaUrlBuilder, videoThumbnailUrlBuilder,
                    { urls, index -> store.dispatch(PostAction.OnPostImageTapped(post.id.id, urls[index])) },
                    { video -> store.dispatch(PostAction.OnPlayVideoTapped(video.videoId.value)) },
                    null,
                ),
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
 * The post's buttons as the feed's items have them (its like or emoji reactions, votes and comment,
 * which opens the comment editor on the post in its space).
 */
private fun toPostActions(
    store: Store<PostDetailsState, Action>,
    state: PostDetailsState,
    post: ContentItem.Post,
    space: Space,
): List<SocialAction> = post.toActions(
    onLikeClick = { liked ->
        store.dispatch(PostAction.RequestLikePost(space.spaceId.id, post.id.id, if (liked == true) VoteType.UNLIKE else VoteType.LIKE))
    },
    onCommentClick = {
        store.dispatch(
            PostAction.OnAddCommentTapped(post.id.id, space.spaceId.id, space.hasSecuredRepository, space.site.id.id, post.shares.orEmpty())
        )
    },
    isFocused = state.postLikingState != null,
    reactions = if (state.isEmojiReactionAvailable) state.availableEmojiReactions.map { Reaction.valueOf(it) } else emptyList(),
    onReactionClick = { reaction, selected -> store.dispatch(PostAction.RequestEmojiReactionToPost(post.id.id, reaction, !selected)) },
)

/**
 * The post's counts as the feed's footer gives them; its reactions' count opens who reacted, and
 * its shares' count, where it was shared.
 */
private fun toSocialInfo(store: Store<PostDetailsState, Action>, post: ContentItem.Post): SocialInfo? {
    val footer = post.toFooter(false)
    val shares = post.shares.orEmpty()
    return SocialInfo(
        header = post.reactions?.let { ActionItem.Reaction2.Like(ResourceOrString.ofText(it.likes.toString())) { store.dispatch(PostAction.OnInfoLikeClicked(post.id.id)) } },
        up = footer?.leading?.getOrNull(1) as? ActionItem.Vote.Up,
        down = footer?.leading?.getOrNull(2) as? ActionItem.Vote.Down,
        comment = footer?.trailing?.firstOrNull() as? ActionItem.Comment,
        share = shares.takeIf { it.isNotEmpty() }?.let {
            ActionItem.Share(ResourceOrString.ofResource(R.string.post_share_count, it.size)) { store.dispatch(PostAction.OnSharedCommunitiesTapped) }
        },
        print = null,
    )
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
        else -> comments.items.partition { it.isMarkedAsRelevant }.let { (relevant, others) ->
            CommentsState.Data(
                loading,
                relevant.takeIf { it.isNotEmpty() }?.let { CommentListState.OnSucceed(CommentList(it, null)) },
                others.takeIf { it.isNotEmpty() }?.let { CommentListState.OnSucceed(CommentList(it, null)) },
            )
        }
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
        is PostMenuAction.OpenPostMore -> SheetState2.OpenMenu(
            ItemSelection.Simple(
                listOfNotNull(
                    state.post?.takeIf { menu.canReport }?.let { post ->
                        ActionOption.Simple(ResourceOrString.ofResource(R.string.content_option_report), null) {
                            store.dispatch(PostAction.OnReportPostTapped(ResourceItem.Post(post.id.id)))
                        }
                    },
                ),
            ),
            onDismiss = { store.dispatch(PostAction.MenuPostMoreDismissed(it)) },
        )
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
        is ContentAction.SharedCommunities -> FeedAction.SharedCommunities(space.spaceId.id, level.postId)
        is ContentAction.Search -> FeedAction.Search(level.tag)
        is ContentAction.OpenWebLink ->
            FeedAction.WebLink(level.calviNorWebLink, level.url, state.arguments.organizationId.orEmpty())
    }
