/*
 * Turns the post details store state into one ScreenState and wires every click as a PostAction
 * dispatched to the same store. mapToScreenState picks the screen case and, for Data, has private
 * helpers build each part: the button row, the counts, the translation, the comment groups with
 * their listener, the error snackbar and the navigation target. The helpers read only the state,
 * post and space handed in, and build fresh lambdas on each call, so each result captures the
 * state it was built from.
 */
package app.content4

import app.content13.ContentItem
import app.content13.Space
import app.datetime.DateTimeFormatter
import app.event.mapper.toActions
import app.event.mapper.toFooter
import app.event.mapper.toMediaSection
import app.event.mapper.toSubHeader
import app.feed.action.PostTranslationResult
import app.feed.action.ContentAction
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.feed.action.PostTranslationState
import app.feed.action.ViewState
import app.feed.content.UiClickableText
import app.feed.item.ActionItem
import app.feed.item.Content
import app.feed.item.SocialAction
import app.feed.item.SocialInfo
import app.reaction.Reaction
import app.topbar.TopBarAction
import app.documents3.LocalizedDocument
import app.post.mapping2.toPostUi
import comment.Comment
import comment.ui.CommentListener
import ui.flag.UiFlag
import user.UserSimple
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
    // Post and space may each be null while loading; Data needs both, so a post without its space
    // still shows Loading or Error.
    val post = state.post
    val space = state.space
    // The More menu item appears only once the post is known; the Up icon is always present.
    val topBar = TopAppBarState.Regular(
        menuItems = listOfNotNull(post?.let { TopBarAction.ToolbarIconAction.More { store.dispatch(PostAction.OnPostMoreClicked) } }),
        topNavigationIcon = NavigationIcon.Up { store.dispatch(PostAction.Back) },
    )
    // The post's load error wins over the space's: when both failed, the post's message is the one
    // shown.
    val loadError = (state.postLoadingState as? SimpleLoadingState.Error)?.errorMessage
        ?: (state.spaceLoadingState as? SimpleLoadingState.Error)?.errorMessage
    // Order matters: a finished screen is Idle even with data or an error present, and a loaded
    // post and space give Data even when a later load failed.
    return when {
        state.screenLevel is ViewState.Finished -> ScreenState.Idle(topBar)
        // A non-null but empty mentionedUsers still overrides the post's mentions and so shows
        // none; the media section's image tap dispatches the url at the tapped index.
        post != null && space != null -> ScreenState.Data(
            uiTopNavigation = topBar,
            uiSnackbar = null,
            uiSocialActionState = ContentState.Data(Content(toPostActions(store, state, post, space))),
            uiPullRefresh = UiPullRefresh(state.postLoadingState is SimpleLoadingState.Loading) {
                // The spinner follows only the post's loading state, so a refresh with the post
                // shown keeps Data and only shows the spinner.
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
            commentsState = toCommentsState(store, state, post, space, languageProvider, markdown),
            errorMessage = toErrorSnackbar(store, state),
            downloadState = state.downloadLoadingState,
            uiDialogState = buildScreenState(store, state, post),
            uiBottomSheetState = buildContentState(store, state, post, space, languageProvider),
            navigationState = toNavigationState(state, space),
            onDisplayed = { store.dispatch(PostAction.OnDetailsDisplayed(space.spaceId.id, post.id.id)) },
        )
        // Reached only while post or space is missing; with no error either, the screen stays
        // Loading.
        loadError != null -> ScreenState.Error(topBar, error = loadError)
        else -> ScreenState.Loading(topBar)
    }
}

/**
 * The post's buttons as the feed's items have them (its like or emoji reactions, votes and comment,
 * which opens the comment editor on the post in its space), then its share, where the post may be
 * shared, and more, which opens the social menu.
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
) + listOfNotNull(
    post.takeIf { it.canShare }?.let {
        // Share is added only when canShare is true, and More is always last. Above, a like click
        // with a current liked of true sends UNLIKE, false or null sends LIKE; emoji reactions are
        // offered only when available, each name turned into a Reaction by valueOf, which throws
        // on a name with no matching constant.
        SocialAction.Share(ResourceOrString.ofResource(R.string.content_option_share)) { store.dispatch(PostAction.OnSharePostTapped(post.id.id)) }
    },
    SocialAction.More(ResourceOrString.ofResource(R.string.post_action_more)) { store.dispatch(PostAction.OnSocialMoreClicked) },
)

/**
 * The post's counts as the feed's footer gives them; its reactions' count opens who reacted, and
 * its shares' count, where it was shared.
 */
private fun toSocialInfo(store: Store<PostDetailsState, Action>, post: ContentItem.Post): SocialInfo? {
    // The same false flag is passed as to the media section above.
    val footer = post.toFooter(false)
    // Null shares count as none.
    val shares = post.shares.orEmpty()
    // Up and down are taken by position from the footer's leading items (indexes 1 and 2) and
    // comment from its first trailing item; a slot that is missing or of another type stays null,
    // as does the like header when reactions are null.
    return SocialInfo(
        header = post.reactions?.let { ActionItem.Reaction2.Like(ResourceOrString.ofText(it.likes.toString())) { store.dispatch(PostAction.OnInfoLikeClicked(post.id.id)) } },
        up = footer?.leading?.getOrNull(1) as? ActionItem.Vote.Up,
        down = footer?.leading?.getOrNull(2) as? ActionItem.Vote.Down,
        comment = footer?.trailing?.firstOrNull() as? ActionItem.Comment,
        share = shares.takeIf { it.isNotEmpty() }?.let {
            // The share count shows only for at least one share; two shares give post_share_count
            // with 2.
            ActionItem.Share(ResourceOrString.ofResource(R.string.post_share_count, it.size)) { store.dispatch(PostAction.OnSharedCommunitiesTapped) }
        },
        print = null,
    )
}

/**
 * Hidden where the post has no text to translate; a shown translation, its title (where the post has one) above its
 * text, offers the original back.
 */
private fun toTranslationState(
    store: Store<PostDetailsState, Action>,
    state: PostDetailsState,
    post: ContentItem.Post,
): TranslationState {
    // A post with only a title or only text can still be translated; only both blank hides the
    // option.
    if (post.title.isNullOrBlank() && post.content.isNullOrBlank()) return TranslationState.Hidden
    return when (val translation = state.postTranslationState) {
        // Idle offers the locale held in the state.
        PostTranslationState.Idle -> TranslationState.Idle(state.translationLocale)
        is PostTranslationState.Loading -> TranslationState.Loading(translation.locale)
        is PostTranslationState.Error -> TranslationState.Error(translation.locale, translation.errorMessage)
        is PostTranslationState.Success -> if (translation.showOriginal) {
            // With showOriginal set, the translation stays loaded and the screen offers it again
            // in its locale.
            TranslationState.Idle(translation.postTranslation.locale)
        } else {
            // The text is the non-blank translated title and the text joined by a newline; title
            // "A" with no content gives "A" followed by an empty line.
            TranslationState.Displayed(
                UiClickableText(
                    text = ResourceOrString.ofResource(R.string.post_details_translation,
                        listOfNotNull(translation.postTranslation.title?.takeIf { it.isNotBlank() }, translation.postTranslation.content.orEmpty()).joinToString("\n"),
                        ResourceOrString.ofResource(R.string.post_details_show_original)),
                    clickableText = ResourceOrString.ofResource(R.string.post_details_show_original),
                    onClick = { store.dispatch(PostAction.OnShowOriginalPost) },
                )
            )
        }
    }
}

/**
 * The relevant comments, then the others, each group with its header; a reply's row takes the
 * status of the comment that it answers.
 */
private fun toCommentsState(
    store: Store<PostDetailsState, Action>,
    state: PostDetailsState,
    post: ContentItem.Post,
    space: Space,
    languageProvider: LanguageProvider,
    markdown: MarkdownRenderer,
): CommentsState {
    val loading = state.commentLoadingState
    val comments = state.commentList
    // One listener object serves every comment row of both groups.
    val listener = toCommentListener(store, post, space)
    // An empty group gives null, so Data may carry one group or none.
    fun group(title: Int, items: List<Comment>) = items.takeIf { it.isNotEmpty() }?.let {
        // Each row gets its own like-loading flag, its translation only once loaded, and the
        // status of the item in comments.items whose id equals its parentId, null when none
        // matches.
        CommentGroup(UiFlag(text = ResourceOrString.ofResource(title)), it.map { comment ->
            toPostUi(
                comment, post.canMarkAsRelevant == true, post.reactions?.isCommentVisible != false, languageProvider,
                state.postCommentsLikeLoadingState[comment.id]?.state is SimpleLoadingState.Loading, markdown,
                (state.commentTranslationStates[comment.id] as? PostTranslationResult.Data)?.translation, true,
                comments?.items?.find { parent -> parent.id == comment.parentId }?.status,
                state.isEmojiReactionAvailable, state.availableEmojiReactions.map { Reaction.valueOf(it) },
            )
        }, listener)
    }
    // Order matters: a comment loading error wins even over loaded comments.
    return when {
        loading is SimpleLoadingState.Error -> CommentsState.Error(loading.errorMessage)
        // When comments are already present a reload skips this case and keeps them shown, passing
        // the loading state into Data.
        comments == null && loading is SimpleLoadingState.Loading -> CommentsState.Loading
        // Empty when comments is null or both of its lists are null or empty.
        comments == null || (comments.comments.isNullOrEmpty() && comments.pinnedComments.isNullOrEmpty()) ->
            CommentsState.Empty
        else -> comments.pinnedComments.orEmpty().partition { it.isMarkedAsRelevant }.let { (relevant, others) ->
            CommentsState.Data(loading, group(R.string.comments_relevant, relevant), group(R.string.comments_all, others))
        }
    }
}

/**
 * A comment row's clicks: its like, reactions, reply (the reply editor under it, in the post's
 * space), more (its menu), links, images, author and mentions.
 */
private fun toCommentListener(store: Store<PostDetailsState, Action>, post: ContentItem.Post, space: Space) = object : CommentListener {
    // Mentions and authors both open the user by id, like the post's own user taps.
    override fun onMentionClick(userId: String) = store.dispatch(PostAction.OnUserTapped(userId))

    // selected is forwarded as given, while the post's own reaction click sends its negation.
    override fun onReactionChanged(commentId: String, reaction: Reaction, selected: Boolean) =
        store.dispatch(PostAction.RequestEmojiReactionComment(commentId, reaction, selected))

    // isLiked is forwarded unchanged.
    override fun onLikeClick(commentId: String, isLiked: Boolean) = store.dispatch(PostAction.RequestLikeComment(commentId, isLiked))

    // The last argument is the number of entries in post.shares, 0 when that is null.
    override fun onReplyClick(commentId: String) = store.dispatch(
        PostAction.OnReplyClicked(
            commentId, post.id.id, space.spaceId.id, space.hasSecuredRepository, space.site.id.id, post.shares.orEmpty().size,
        )
    )

    // Each comment's original is restored on its own, by its id.
    override fun onSeeOriginalClick(commentId: String) = store.dispatch(PostAction.OnShowOriginalTranslationComment(commentId))

    // The author's id alone is dispatched; the rest of UserSimple is not passed on.
    override fun onAuthorClick(author: UserSimple) = store.dispatch(PostAction.OnUserTapped(author.id))

    // Opens who liked this one comment, separate from the post's likes.
    override fun onLikesClick(commentId: String) = store.dispatch(PostAction.OnCommentInfoLikeClicked(commentId))

    // Links carry the comment id along with the url, unlike post links.
    override fun onLinkClick(commentId: String, url: String) = store.dispatch(PostAction.CommentOrPostLink.Comment(url, commentId))

    // Opens the menu of this one comment, separate from the post's More.
    override fun onMoreActionsClick(commentId: String) = store.dispatch(PostAction.OnCommentMoreClicked(commentId))

    // The post's store opens a comment's images; its other files open nothing here.
    override fun onFileClick(commentId: String, file: LocalizedDocument.FileDocument) = Unit

    // The whole file document is dispatched, not only its url.
    override fun onImageClick(commentId: String, image: LocalizedDocument.FileDocument) =
        store.dispatch(PostAction.OnCommentImageTapped(commentId, image))
}

/**
 * A failed delete or pin is shown once; dismissing it hands the error back as handled.
 */
private fun toErrorSnackbar(store: Store<PostDetailsState, Action>, state: PostDetailsState): UiSnackbar? {
    // A delete error takes precedence over a pin error; with neither, the function returns null at
    // once.
    val error = (state.postDeleteState as? SimpleLoadingState.Error)?.errorMessage
        ?: (state.postPinState as? SimpleLoadingState.Error)?.errorMessage
        ?: return null
    // toErrorMessage only converts for display; the dispatch carries the original error value.
    return UiSnackbar(error.toErrorMessage(), { store.dispatch(PostAction.OnErrorHandled(error)) })
}

/**
 * The screen that the store asks to open, as the post's navigation opens it; the user and the web
 * link open in the organisation that the post was opened from.
 */
private fun toNavigationState(state: PostDetailsState, space: Space): FeedAction =
    when (val level = state.navigationLevel) {
        // Idle, Empty and Closed all open nothing. A post image opens a one-image gallery at index
        // 0, while comment galleries keep their position and list. The user and web link fall back
        // to an empty organisation id when the arguments have none, and the video and shared
        // spaces take the current space's id.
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
