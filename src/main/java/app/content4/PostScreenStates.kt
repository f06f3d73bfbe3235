/*
 * Turns a PostDetailsState snapshot into the screen model for a post details screen. toScreenState
 * picks a Checking, Restricted or Content result from the auth and view states. For granted
 * access, buildContent hands over to toLoadedContent only when both post and space are present,
 * and otherwise shows a loading, error or not-found body. toLoadedContent gathers the top bar,
 * post body, translation banner, comment groups, social bar, snackbars, dialog and menu into one
 * Loaded value. Each click handler captured in these models dispatches a PostAction or publishes
 * an event to the same store, so the screen changes only when a new state is mapped again.
 */
package app.content4

import app.auth.AuthState
import app.auth.Owner
import app.comments.Comment
import app.comments.CommentsPage
import app.comments.author.CommentAuthor
import app.comments.mapper.toCommentItem
import comment.ui.CommentListener
import community.post.PinState
import community.post.PostVoteSummary
import app.content13.ContentItem
import app.content13.Space
import app.content13.TaggingMode
import app.datetime.DateTimeFormatter
import app.designsystem.R as DesignR
import app.event.mapper.buildDownvoteItem
import app.event.mapper.buildIdeaShareItem
import app.event.mapper.buildLikersItem
import app.event.mapper.buildReactionItems
import app.event.mapper.buildSaveItem
import app.event.mapper.buildShareItem
import app.event.mapper.buildUpvoteItem
import app.event.mapper.collectMediaUrls
import app.event.mapper.toAttachmentSection
import app.event.mapper.toMediaSection
import app.event.mapper.toResourceItemHeader
import app.event.mapper.toTagItems
import app.event.mapper.toUiHeader
import app.events.EventRegistrationEvent
import app.events.key.EventKey
import app.feature4.FeatureToggle
import app.feed.action.BottomSheetState
import app.feed.action.CommentHidingState
import app.feed.action.CommentMarkAsRelevantState
import app.feed.action.CommentTranslationState
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.feed.action.PostMenuLevel
import app.feed.action.PostTranslationState
import app.feed.action.RetryFileOpen
import app.feed.action.ViewState
import app.feed.content.AnswerState
import app.feed.content.TagState
import app.feed.content.UiClickableText
import app.feed.item.SocialActionBar
import app.files.DownloadState
import app.files.FileEvent
import app.files.FileOpenState
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.like.LikeAction
import app.markdown.MarkdownRenderer
import app.menu2.ActionOption
import app.menu2.ItemSelection
import app.message.toUiText
import app.post.authors.AuthorItem
import app.post.ui.UiAlertDialog
import app.post.ui.UiPostAuthors
import app.post.ui.UiPostContent
import app.post.vote.ContentType
import app.reaction.Reaction
import app.report.ReportTarget
import app.saved.SavedItemEvent
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ImageContent
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import app.topbar.TopBarAction
import app.ui.R
import app.ui.label.IconLabel
import ui.snackbar.UiSnackbar
import app.user.User
import app.util3.ErrorMessage
import app.video.VideoThumbnailUrlBuilder
import app.votes.VoteAction
import app.weblink.ArticleWebLinkUrlBuilder
import app.weblink.EventWebLinkUrlBuilder
import app.weblink.MediaUrlBuilder
import app.attachment.UploadedFile
import java.util.Locale

// Replies are grouped under their parent comment, top-level comments under their own id.
private val commentThreadKey: (Comment) -> String? = { comment ->
    if (!comment.parentId.isNullOrBlank()) comment.parentId else comment.id
}

/**
 * Returns null for a null list. Otherwise it groups comments by thread key, flattens the groups
 * back into one list and maps each comment. groupBy keeps keys in order of first appearance and
 * keeps list order within a group. Example: [A(id a), B(parent a), C(id c)] gives groups a:[A, B]
 * and c:[C]. A gets no root and isLast false, B gets root A and isLast true, and C gets no root
 * and isLast true.
 */
private fun mapCommentThreads(
    comments: List<Comment>?,
    isCommentingEnabled: Boolean,
    isPostOwner: Boolean,
    languageProvider: LanguageProvider,
    commentLoadingStates: Map<String, SimpleLoadingState>,
    commentHidingStates: Map<String, CommentHidingState>,
    commentMarkStates: Map<String, CommentMarkAsRelevantState>,
    commentTranslations: Map<String, CommentTranslationState>,
    markdown: MarkdownRenderer,
    reactionsEnabled: Boolean,
    reactions: List<Reaction>,
) = comments
    ?.groupBy(commentThreadKey)
    ?.map { entry ->
        entry.value.mapIndexed { index, comment ->
            val translation =
                (commentTranslations[comment.id] as? CommentTranslationState.Translated)?.translation
            // The first comment of a group, in list order, counts as the thread root for every
            // later comment in that group. The first comment itself gets null, so only replies
            // receive a root author.
            val threadRoot = if (index != 0) entry.value[0] else null
            // A comment shows as busy when any of four per-comment operations keyed by its id is
            // running: its own load, hiding, marking as relevant or translating.
            val isLoading = commentLoadingStates[comment.id] is SimpleLoadingState.Loading ||
                commentHidingStates[comment.id]?.loadingState is SimpleLoadingState.Loading ||
                commentMarkStates[comment.id]?.loadingState is SimpleLoadingState.Loading ||
                commentTranslations[comment.id] is CommentTranslationState.Translating
            // The arguments are positional and must match toCommentItem's parameter order. The
            // seventh argument flags the last comment of its group.
            comment.toCommentItem(
                isCommentingEnabled,
                isPostOwner,
                languageProvider,
                isLoading,
                markdown,
                translation,
                index == entry.value.size - 1,
                threadRoot?.author,
                reactionsEnabled,
                reactions,
            )
        }
    }
    ?.flatten()

/**
 * Unwraps the user id from its value holder and passes empty strings as the second and third
 * AuthorItem arguments.
 */
fun User.Simple.toAuthorItem(): AuthorItem =
    AuthorItem(id.value, "", "", displayName, avatarUrl, jobTitle)

/**
 * The view state is looked at only for a logged-in owner. Any other auth state returns Content
 * with a Loading body and no bottom sheet, whatever the view state is.
 */
fun toScreenState(
    store: Store<PostDetailsState>,
    state: PostDetailsState,
    extraItems: List<*>?,
    languageProvider: LanguageProvider,
    markdown: MarkdownRenderer,
    dateTimeFormatProvider: DateTimeFormatProvider,
    dateTimeFormatter: DateTimeFormatter,
    mediaUrlBuilder: MediaUrlBuilder,
    videoThumbnailUrlBuilder: VideoThumbnailUrlBuilder,
    articleWebLinkUrlBuilder: ArticleWebLinkUrlBuilder,
    eventWebLinkUrlBuilder: EventWebLinkUrlBuilder,
): PostDetailsScreenState {
    // A safe cast, so null covers every auth state other than LoggedIn.
    val owner = (state.authState as? AuthState.LoggedIn)?.owner
    if (owner != null) {
        return when (val viewState = state.viewState) {
            is ViewState.Checking -> PostDetailsScreenState.Checking
            is ViewState.Restricted -> {
                val isPrivate = viewState.isPrivate
                val isRequestPending = state.membership.isRequestPending
                val canRequestAccess = state.membership.canRequestAccess
                // Combines the privacy flag from the view state with the request flags from the
                // membership state.
                PostDetailsScreenState.Restricted(canRequestAccess, isPrivate, isRequestPending)
            }
            // The body and the bottom sheet are built from the same snapshot. The owner is needed
            // here because the Author and Form sheets carry the owner's instance id.
            ViewState.Granted -> PostDetailsScreenState.Content(
                buildContent(
                    store,
                    state,
                    state.commentsPage,
                    extraItems,
                    languageProvider,
                    markdown,
                    dateTimeFormatProvider,
                    dateTimeFormatter,
                    mediaUrlBuilder,
                    videoThumbnailUrlBuilder,
                    articleWebLinkUrlBuilder,
                    eventWebLinkUrlBuilder,
                ),
                toBottomSheet(store, state, owner, markdown, mediaUrlBuilder),
            )
        }
    }
    // Reached only when no logged-in owner exists. The top bar is still built, so the back button
    // keeps working.
    return PostDetailsScreenState.Content(
        PostDetailsContent.Loading(buildTopBar(store, state)),
        PostBottomSheet.None,
    )
}

/**
 * Maps the requested sheet onto a UI sheet. Branches that lack data produce null, and the last
 * line turns that into None.
 */
fun toBottomSheet(
    store: Store<PostDetailsState>,
    state: PostDetailsState,
    owner: Owner,
    markdown: MarkdownRenderer,
    mediaUrlBuilder: MediaUrlBuilder,
): PostBottomSheet {
    // A File sheet shows nothing until the file is ready, a preview once it is Ready, and an error
    // dialog with a retry once it has Failed.
    val bottomSheet: PostBottomSheet? = when (val sheet = state.bottomSheet) {
        is BottomSheetState.File -> when (val fileState = state.fileOpenState) {
            is FileOpenState.Idle -> PostBottomSheet.None
            is FileOpenState.Ready -> PostBottomSheet.FilePreview(fileState.uri, fileState.fileType)
            is FileOpenState.Failed -> PostBottomSheet.FileError(
                UiAlertDialog(
                    title = ResourceOrString.resource(R.string.file_open_error_title),
                    confirmButton = UiAlertDialog.Button(
                        ResourceOrString.resource(R.string.file_open_error_retry),
                    ) {
                        // Casts state.fileOpenState again inside the click handler. This is the
                        // same snapshot value this branch matched as Failed, and its uri is turned
                        // into the retry url.
                        val url = (state.fileOpenState as FileOpenState.Failed).uri.toString()
                        // Retries by url string, with null as the first argument.
                        store.dispatch(RetryFileOpen(null, url))
                    },
                    dismissButton = UiAlertDialog.Button(
                        ResourceOrString.resource(R.string.file_open_error_dismiss),
                    ),
                    onDismiss = { store.dispatch(PostAction.DismissFileError) },
                ),
            )
        }

        is BottomSheetState.PostReactions -> PostBottomSheet.PostReactions(
            sheet.contentId,
            sheet.siteId,
            sheet.isSecured,
            sheet.communityId,
            sheet.count,
        )

        is BottomSheetState.CommentReactions -> {
            // The fields are copied out so they can be passed in a different order: the comment id
            // and reaction type come first in CommentReactions.
            val contentId = sheet.contentId
            val siteId = sheet.siteId
            val isSecured = sheet.isSecured
            val communityId = sheet.communityId
            val count = sheet.count
            val commentId = sheet.commentId
            val reactionType = sheet.reactionType
            PostBottomSheet.CommentReactions(
                commentId,
                reactionType,
                contentId,
                siteId,
                isSecured,
                communityId,
                count,
            )
        }

        is BottomSheetState.Profile -> PostBottomSheet.Profile(sheet.userId)

        is BottomSheetState.VoteDetails -> {
            // VoteDetails takes direction and title first, then the shared content fields in the
            // same order used for CommentReactions.
            val contentId = sheet.contentId
            val siteId = sheet.siteId
            val isSecured = sheet.isSecured
            val communityId = sheet.communityId
            val count = sheet.count
            val direction = sheet.direction
            val title = sheet.title
            PostBottomSheet.VoteDetails(direction, title, contentId, siteId, isSecured, communityId, count)
        }

        is BottomSheetState.ExternalLink -> PostBottomSheet.ExternalLink(sheet.url, sheet.title)

        is BottomSheetState.PostGallery -> state.post?.let { post ->
            val urls = post.collectMediaUrls(markdown, mediaUrlBuilder)
            // indexOf gives -1 when the selected url is not among the collected urls, and maxOf
            // clamps that to 0. Example: urls [u1, u2] with selected u3 opens at index 0. A null
            // post yields null and so no sheet.
            PostBottomSheet.Gallery(maxOf(urls.indexOf(sheet.selectedUrl), 0), urls)
        }

        // Share needs both a post and a post url. If either is missing the branch is null and
        // falls through to None.
        BottomSheetState.Share -> state.post?.let { post ->
            post.url?.let { url ->
                val description = post.title?.takeIf { it.isNotEmpty() }
                    ?: post.text?.takeIf { it.isNotEmpty() }
                // The description is the title if non-empty, else the text if non-empty, else an
                // empty string.
                PostBottomSheet.Share(url, description ?: "")
            }
        }

        // requireNotNull throws IllegalArgumentException if the Move sheet is requested while
        // space or post is absent. The Members branch has the same rule for the space.
        BottomSheetState.Move -> {
            // Unwraps the space id from the nested spaceId holder.
            val spaceId = requireNotNull(state.space?.spaceId?.id)
            // Unwraps the post id from its value holder.
            val postId = requireNotNull(state.post?.id?.value)
            // The space id comes first, then the post id.
            PostBottomSheet.Move(spaceId, postId)
        }

        is BottomSheetState.Tag -> PostBottomSheet.Tag(sheet.tag)

        is BottomSheetState.Author -> PostBottomSheet.Author(sheet.userId, owner.instance.id)

        is BottomSheetState.Form -> PostBottomSheet.Form(sheet.form, sheet.contentId, owner.instance.id)

        is BottomSheetState.Report -> PostBottomSheet.Report(sheet.target)

        is BottomSheetState.Members -> PostBottomSheet.Members(
            sheet.groupId,
            requireNotNull(state.space?.spaceId?.id),
        )

        is BottomSheetState.Attachment -> PostBottomSheet.Attachment(sheet.attachmentId)

        is BottomSheetState.CommentGallery -> PostBottomSheet.Gallery(sheet.index, sheet.images)

        is BottomSheetState.ReactionPicker -> PostBottomSheet.ReactionPicker(sheet.target, sheet.summary)
    }
    // Turns the null branches (a missing post or url) into an explicit None.
    return bottomSheet ?: PostBottomSheet.None
}

/**
 * Builds the space-level post menu in a fixed order: translate, pin or unpin, delete, edit,
 * report. Each entry except report is gated by a menuLevel flag, and listOfNotNull drops the
 * gated-out ones, so report is always the last entry.
 */
fun toPostMenu(
    store: Store<PostDetailsState>,
    menuLevel: PostMenuLevel.Space,
    translationLocale: Locale,
    blockPost: ContentItem.Post,
    space: Space,
): PostMenuState {
    val options = listOfNotNull(
        menuLevel.takeIf { it.canTranslate }?.let {
            // The label is filled with the locale's display language. Locale.displayLanguage
            // renders that name in the JVM default locale.
            ActionOption.Simple(
                ResourceOrString.resource(R.string.post_menu_translate, translationLocale.displayLanguage),
                R.drawable.ic_translate,
            ) { store.dispatch(PostAction.Translate(translationLocale)) }
        },
        menuLevel.takeIf { it.canPin }?.let {
            // Pin and unpin share one slot. The current pin flag decides which one shows, and each
            // sends the opposite PinState together with the post and space ids.
            if (menuLevel.isPinned) {
                // Shown when the post is already pinned, so it sends UNPINNED.
                ActionOption.Simple(ResourceOrString.resource(R.string.post_menu_unpin), R.drawable.ic_unpin) {
                    store.dispatch(
                        PostAction.ChangePin(blockPost.id.value, space.spaceId.id, PinState.UNPINNED),
                    )
                }
            } else {
                // Shown when the post is not pinned, so it sends PINNED.
                ActionOption.Simple(ResourceOrString.resource(R.string.post_menu_pin), R.drawable.ic_pin) {
                    store.dispatch(
                        PostAction.ChangePin(blockPost.id.value, space.spaceId.id, PinState.PINNED),
                    )
                }
            }
        },
        menuLevel.takeIf { it.canDelete }?.let {
            // Deleting needs both the post id and the space id.
            ActionOption.Simple(ResourceOrString.resource(R.string.post_menu_delete), R.drawable.ic_delete) {
                store.dispatch(PostAction.DeletePost(blockPost.id.value, space.spaceId.id))
            }
        },
        menuLevel.takeIf { it.canEdit }?.let {
            // Edit carries no ids and acts on the post already held in state.
            ActionOption.Simple(ResourceOrString.resource(R.string.post_menu_edit), R.drawable.ic_edit) {
                store.dispatch(PostAction.EditPost)
            }
        },
        ActionOption.Simple(ResourceOrString.resource(R.string.post_menu_report), R.drawable.ic_report) {
            store.dispatch(PostAction.Report(ReportTarget.Post(blockPost.id.value)))
        },
    )
    // The visibility callback tells the store when the menu opens or closes, so the menu state can
    // be cleared after dismissal.
    return PostMenuState.Open(ItemSelection.Actions(options)) { isVisible ->
        store.dispatch(PostAction.PostMenuVisibilityChanged(isVisible))
    }
}

/**
 * Builds the menu for a shared post: a move entry if canMove allows it, an entry for sharing by id
 * that is always present, and a copy-link entry only when the post has a url.
 */
fun toSharedPostMenu(
    store: Store<PostDetailsState>,
    menuLevel: PostMenuLevel.Shared,
    blockPost: ContentItem.Post,
): PostMenuState {
    // Read once so the copy-link lambda captures a value known to be non-null.
    val url = blockPost.url
    val options = listOfNotNull(
        menuLevel.takeIf { it.canMove }?.let {
            // The move entry is gated by canMove and sends only the post id.
            ActionOption.Simple(ResourceOrString.resource(R.string.post_menu_move), R.drawable.ic_move) {
                store.dispatch(PostAction.MovePost(blockPost.id.value))
            }
        },
        ActionOption.Simple(ResourceOrString.resource(R.string.post_menu_share), R.drawable.ic_share) {
            // Sharing here goes by post id, unlike SharePost in the save menu, which acts on the
            // post held in state.
            store.dispatch(PostAction.ShareById(blockPost.id.value))
        },
        url?.let {
            // This entry exists only when the post url is non-null, and the url is sent together
            // with the post id.
            ActionOption.Simple(ResourceOrString.resource(R.string.post_menu_copy_link), R.drawable.ic_link) {
                store.dispatch(PostAction.CopyLink(blockPost.id.value, url))
            }
        },
    )
    // Reports visibility through SharedMenuVisibilityChanged, separate from the other two menus.
    return PostMenuState.Open(ItemSelection.Actions(options)) { isVisible ->
        store.dispatch(PostAction.SharedMenuVisibilityChanged(isVisible))
    }
}

/**
 * Whether the post is saved comes only from the presence of a saved item. Toggle carries the
 * wanted new state. Example: savedItem null shows Save with an outline bookmark, and a tap
 * publishes Toggle(true).
 */
fun toSaveMenu(store: Store<PostDetailsState>, state: PostDetailsState): PostMenuState {
    // Saved means a saved item is present in state. The flag picks the label, the icon and the
    // Toggle value below.
    val isSaved = state.savedItem != null
    val options = listOfNotNull(
        ActionOption.Simple(ResourceOrString.resource(R.string.post_menu_share), DesignR.drawable.ic_share) {
            // Share always comes first in this menu, followed by the save entry.
            store.dispatch(PostAction.SharePost)
        },
        ActionOption.Simple(
            ResourceOrString.resource(if (isSaved) R.string.post_menu_unsave else R.string.post_menu_save),
            if (isSaved) DesignR.drawable.ic_bookmark_filled else DesignR.drawable.ic_bookmark,
        ) { store.publish(SavedItemEvent.Toggle(!isSaved)) },
    )
    // Reports visibility through SaveMenuVisibilityChanged.
    return PostMenuState.Open(ItemSelection.Actions(options)) { isVisible ->
        store.dispatch(PostAction.SaveMenuVisibilityChanged(isVisible))
    }
}

/**
 * Any running operation, whether on the post, its comments, an event registration or a
 * translation, turns the top bar action into a spinner.
 */
private fun buildTopBar(store: Store<PostDetailsState>, state: PostDetailsState): TopAppBarState.Default {
    val isLoading = state.reactionLoadingState is SimpleLoadingState.Loading ||
        state.voteLoadingState is SimpleLoadingState.Loading ||
        state.pendingOperation?.loadingState is SimpleLoadingState.Loading ||
        state.deleteLoadingState is SimpleLoadingState.Loading ||
        state.commentLoadingStates.any { it.value is SimpleLoadingState.Loading } ||
        state.eventRegistrationStates.any { it.value is SimpleLoadingState.Loading } ||
        state.commentHidingStates.any { it.value.loadingState is SimpleLoadingState.Loading } ||
        state.commentMarkStates.any { it.value.loadingState is SimpleLoadingState.Loading } ||
        state.commentTranslations.any { it.value is CommentTranslationState.Translating } ||
        state.commentsLoadingState is SimpleLoadingState.Loading ||
        state.translationState is PostTranslationState.Translating
    // Back is always present, including while loading.
    val navigationIcon = NavigationIcon.Back { store.dispatch(PostAction.NavigateBack) }
    // Holds at most one action: the spinner or the More button.
    val actions = ArrayList<TopBarAction>()
    // Loading takes priority, so the More button is hidden while any operation runs. When nothing
    // is loading and there is no post, no action is shown.
    if (isLoading) {
        actions.add(TopBarAction.Loading)
    } else if (state.post != null) {
        // More only makes sense once a post exists to act on.
        actions.add(TopBarAction.Button.More { store.dispatch(PostAction.OpenMenu) })
    }
    // The Default bar takes the action list first, then the navigation icon.
    return TopAppBarState.Default(actions, navigationIcon)
}

/**
 * The body uses translated title and text only when a translation is present and currently shown.
 * The body text is also passed into the authors section.
 */
private fun buildPostContent(
    store: Store<PostDetailsState>,
    post: ContentItem.Post,
    markdown: MarkdownRenderer,
    translationState: PostTranslationState,
    dateTimeFormatProvider: DateTimeFormatProvider,
    mediaUrlBuilder: MediaUrlBuilder,
    videoThumbnailUrlBuilder: VideoThumbnailUrlBuilder,
    articleWebLinkUrlBuilder: ArticleWebLinkUrlBuilder,
    eventWebLinkUrlBuilder: EventWebLinkUrlBuilder,
): UiPostContent {
    // A safe cast, so null covers Idle, Translating and Failed.
    val translated = translationState as? PostTranslationState.Translated
    // Uses the translated title when it is shown and non-null, otherwise the original title.
    // Example: a translation with a null title still shows the original title.
    val title = translated?.takeIf { it.isShowingTranslation }?.translation?.title
        ?.let { ResourceOrString.string(it) }
        ?: post.title?.let { ResourceOrString.string(it) }
    // Uses the translated text when it is shown and non-null, otherwise the original text.
    val text = translated?.takeIf { it.isShowingTranslation }?.translation?.text ?: post.text

    // Null for any non-question post, which leaves answerState null.
    val isAnswered = post.isAnswered.takeIf { post.type == ContentType.QUESTION }
    // Maps the answered flag onto the state shown above the post body.
    val answerState = isAnswered?.let {
        // Only the answered state gets a check icon. The unanswered label shows text alone.
        if (it) {
            // The answered label sits next to the check icon.
            val label = ResourceOrString.resource(R.string.question_answered)
            // The check drawable marks the question as resolved.
            AnswerState.Answered(IconLabel(ImageContent.Drawable(R.drawable.ic_check), label))
        } else {
            // The unanswered label is used without an icon.
            val label = ResourceOrString.resource(R.string.question_unanswered)
            // IconLabel takes text only, so no image is set.
            AnswerState.Unanswered(IconLabel(text = label))
        }
    }

    // A date range is shown only for events with both start and end dates. In every other case it
    // is null.
    val eventDates = if (post.type == ContentType.EVENT && post.startDate != null && post.endDate != null) {
        // The date format comes from the provider each time the content is built.
        val format = dateTimeFormatProvider.dateFormat
        // Both ends use the same format, so the range reads consistently.
        ResourceOrString.resource(
            R.string.event_date_range,
            format.format(post.startDate!!.epochMillis),
            format.format(post.endDate!!.epochMillis),
        )
    } else {
        // Non-events, and events missing either date, show no date range.
        null
    }

    // Null authors stay null rather than becoming an empty list.
    val authors = post.authors?.map { it.toAuthorItem() }
    // The toggle is read each time the content is built.
    val isUserDirectoryEnabled = FeatureToggle.USER_DIRECTORY.isEnabled()
    // Each author action becomes a store dispatch; an image opens under this post's id.
    val authorsSection = UiPostAuthors(
        authors,
        { userId -> store.dispatch(PostAction.OpenUserProfile(userId)) },
        { url -> store.dispatch(PostAction.OpenUrl.External(url)) },
        { imageUrl -> store.dispatch(PostAction.OpenImage(post.id.value, imageUrl)) },
        isUserDirectoryEnabled,
        text,
    )

    // Only FOLKSONOMY tags are shown. Two are visible until the user expands them, and the
    // expanded flag is read from the store's current state rather than a snapshot parameter.
    val tags = post.tags?.let { allTags ->
        val folksonomyTags = allTags.filter { it.mode == TaggingMode.FOLKSONOMY }
        // Int.MAX_VALUE is used as "no limit" once the tags are expanded.
        val maxVisible = if (store.state.tagsExpanded) Int.MAX_VALUE else 2
        // Each tag click opens that tag's own view.
        val tagItems = folksonomyTags.toTagItems { tag -> store.dispatch(PostAction.OpenTag(tag)) }
        // The show-all callback sends ShowAllTags, which is what sets the expanded flag.
        TagState(maxVisible, tags = tagItems) { store.dispatch(PostAction.ShowAllTags) }
    }

    // The reactions flag is read from the store's current state, since this function receives no
    // state snapshot.
    val header = post.toUiHeader(
        store.state.reactionsEnabled,
        onMenuClick = { store.dispatch(PostAction.OpenHeaderMenu(post.id.value)) },
        onSpaceClick = { store.dispatch(PostAction.OpenSpace) },
    )

    // A gallery click with an index outside the list is ignored through getOrNull.
    val media = post.toMediaSection(
        FeatureToggle.IMAGE_RATIO_EXPERIMENTAL.isEnabled(),
        markdown = markdown,
        mediaUrlBuilder = mediaUrlBuilder,
        videoThumbnailUrlBuilder = videoThumbnailUrlBuilder,
        onGalleryClick = { gallery, index ->
            gallery.getOrNull(index)?.let { url -> store.dispatch(PostAction.OpenImage(post.id.value, url)) }
        },
        onPlayVideo = { playVideo -> store.dispatch(PostAction.PlayVideo(playVideo.video.id.value)) },
        onMediaClick = { mediaItem -> store.publish(FileEvent.Open.Media(mediaItem)) },
    )

    // The four handlers are positional: open link, open article, open event, register for event.
    val attachments = post.toAttachmentSection(
        dateTimeFormatProvider,
        { link -> store.dispatch(PostAction.OpenUrl.External(link.url)) },
        { article ->
            val url = article.url ?: articleWebLinkUrlBuilder.build(article.id.value, post.site.id.value)
            // The built url may be null, and in that case the click does nothing.
            if (url != null) {
                store.dispatch(PostAction.OpenUrl.External(url))
            }
        },
        { event ->
            val url = event.url ?: eventWebLinkUrlBuilder.build(event.id.value, post.site.id.value)
            // Like articles, a missing url makes the event click do nothing.
            if (url != null) {
                store.dispatch(PostAction.OpenUrl.External(url))
            }
        },
        { event ->
            store.publish(
                EventRegistrationEvent.Register(
                    EventKey.InPost(post.id.value, event.id.value),
                    event.registrationStatus,
                    null,
                ),
            )
        },
    )

    // Positional arguments that must match UiPostContent's constructor order.
    return UiPostContent(answerState, eventDates, title, authorsSection, header, media, attachments, tags)
}

/**
 * Builds the comment section as up to two groups, relevant and all, that share one listener.
 */
private fun buildComments(
    store: Store<PostDetailsState>,
    post: ContentItem.Post,
    space: Space,
    languageProvider: LanguageProvider,
    isPostOwner: Boolean,
    isCommentingEnabled: Boolean,
    commentsLoadingState: SimpleLoadingState,
    relevantComments: List<Comment>?,
    otherComments: List<Comment>?,
    commentLoadingStates: Map<String, SimpleLoadingState>,
    commentHidingStates: Map<String, CommentHidingState>,
    commentMarkStates: Map<String, CommentMarkAsRelevantState>,
    commentTranslations: Map<String, CommentTranslationState>,
    markdown: MarkdownRenderer,
    reactionsEnabled: Boolean,
    reactions: List<Reaction>,
): CommentsUiState {
    // With no comments in either list, the loading state alone decides between error, empty and
    // loading.
    if (relevantComments.isNullOrEmpty() && otherComments.isNullOrEmpty()) {
        return when (commentsLoadingState) {
            is SimpleLoadingState.Error -> CommentsUiState.Error(commentsLoadingState.error)
            // Idle with no comments means nothing was found.
            SimpleLoadingState.Idle -> CommentsUiState.Empty
            SimpleLoadingState.Loading -> CommentsUiState.Loading
        }
    }
    // Relevant and other comments are mapped the same way, each list grouped into its own threads.
    val relevantItems = mapCommentThreads(
        relevantComments,
        isCommentingEnabled,
        isPostOwner,
        languageProvider,
        commentLoadingStates,
        commentHidingStates,
        commentMarkStates,
        commentTranslations,
        markdown,
        reactionsEnabled,
        reactions,
    )
    // Uses the same per-comment state maps, so a busy comment shows as busy in whichever list
    // holds it.
    val otherItems = mapCommentThreads(
        otherComments,
        isCommentingEnabled,
        isPostOwner,
        languageProvider,
        commentLoadingStates,
        commentHidingStates,
        commentMarkStates,
        commentTranslations,
        markdown,
        reactionsEnabled,
        reactions,
    )
    // Every handler forwards to the store. The same listener instance is shared by both groups.
    val listener = object : CommentListener {
        // Replying is identified only by the comment id.
        override fun onReply(commentId: String) {
            store.dispatch(PostAction.ReplyToComment(commentId))
        }

        // Deleting is requested only through the store.
        override fun onDelete(commentId: String) {
            store.dispatch(PostAction.DeleteComment(commentId))
        }

        // The comment id is sent with the url so the link can be traced to its comment.
        override fun onLinkClick(commentId: String, url: String) {
            store.dispatch(PostAction.OpenUrl.FromComment(url, commentId))
        }

        override fun onEdit(commentId: String) {
            store.dispatch(PostAction.EditComment(commentId))
        }

        // Author clicks open the profile by the author's id.
        override fun onAuthorClick(author: CommentAuthor) {
            store.dispatch(PostAction.OpenUserProfile(author.id))
        }

        // A mention opens the same profile action as an author click.
        override fun onMentionClick(userId: String) {
            store.dispatch(PostAction.OpenUserProfile(userId))
        }

        // The wanted relevant flag is sent as given.
        override fun onMarkRelevant(commentId: String, isRelevant: Boolean) {
            store.dispatch(PostAction.MarkCommentRelevant(commentId, isRelevant))
        }

        // A file click publishes an open-document event; the comment id is not used.
        override fun onFileClick(commentId: String, file: UploadedFile.Remote) {
            store.publish(FileEvent.Open.Document(file))
        }

        // Image clicks keep the comment id, unlike file clicks.
        override fun onImageClick(commentId: String, image: UploadedFile.Remote) {
            store.dispatch(PostAction.OpenCommentImage(commentId, image))
        }

        // Sends everything the comment menu needs, taken from the post and space this section was
        // built for.
        override fun onMoreClick(commentId: String) {
            val postId = post.id.value
            val spaceId = space.spaceId.id
            // The count is the size of post.comments, or 0 when that list is null.
            val commentCount = post.comments?.size ?: 0
            val isPrivate = space.isPrivate
            val siteId = space.site.id.value
            // The argument order is comment, post, space, privacy flag, site, count.
            store.dispatch(PostAction.OpenCommentMenu(commentId, postId, spaceId, isPrivate, siteId, commentCount))
        }

        // The selected flag is passed through as given.
        override fun onReactionClick(commentId: String, reaction: Reaction, isSelected: Boolean) {
            store.dispatch(PostAction.ReactToComment(commentId, reaction, isSelected))
        }
    }
    // Checks the mapped lists once more before building groups.
    if (relevantItems.isNullOrEmpty() && otherItems.isNullOrEmpty()) {
        return CommentsUiState.Empty
    }
    // An empty group is dropped and becomes null. Question posts call this group best answers, and
    // every other type calls it relevant.
    val relevantGroup = relevantItems?.takeIf { it.isNotEmpty() }?.let { items ->
        val title = when (post.type) {
            ContentType.QUESTION -> ResourceOrString.resource(R.string.comments_best_answers)
            else -> ResourceOrString.resource(R.string.comments_relevant)
        }
        // The relevant group gets a check icon in its header.
        CommentGroup(IconLabel(ImageContent.Drawable(R.drawable.ic_check), title), items, listener)
    }
    val otherGroup = otherItems?.takeIf { it.isNotEmpty() }?.let { items ->
        val title = ResourceOrString.resource(R.string.comments_all)
        // The all-comments group has a plain, non-highlighted header.
        CommentGroup(IconLabel(text = title, isHighlighted = false), items, listener)
    }
    // The loading state is kept next to the groups, so a reload can show while comments already on
    // screen stay visible.
    return CommentsUiState.Loaded(commentsLoadingState, relevantGroup, otherGroup)
}

/**
 * Requires both post and space. Every part is built from the same snapshot, and the result is
 * passed positionally to Loaded.
 */
fun toLoadedContent(
    store: Store<PostDetailsState>,
    state: PostDetailsState,
    blockPost: ContentItem.Post,
    space: Space,
    commentsPage: CommentsPage?,
    languageProvider: LanguageProvider,
    markdown: MarkdownRenderer,
    dateTimeFormatProvider: DateTimeFormatProvider,
    dateTimeFormatter: DateTimeFormatter,
    mediaUrlBuilder: MediaUrlBuilder,
    videoThumbnailUrlBuilder: VideoThumbnailUrlBuilder,
    articleWebLinkUrlBuilder: ArticleWebLinkUrlBuilder,
    eventWebLinkUrlBuilder: EventWebLinkUrlBuilder,
): PostDetailsContent.Loaded {
    // Parent and user clicks go back to the store as navigation actions.
    val resourceHeader = blockPost.toResourceItemHeader(
        dateTimeFormatter = dateTimeFormatter,
        onParentClick = { parent -> store.dispatch(PostAction.OpenParent(parent.spaceId.id)) },
        onUserClick = { user -> store.dispatch(PostAction.OpenUserProfile(user.id.value)) },
    )
    // Rebuilt here so it follows the same loading rules as the other states.
    val topBar = buildTopBar(store, state)
    val infoSnackbar = buildInfoSnackbar(store, state)
    val canManage = state.canManage
    val content = buildPostContent(
        store,
        blockPost,
        markdown,
        state.translationState,
        dateTimeFormatProvider,
        mediaUrlBuilder,
        videoThumbnailUrlBuilder,
        articleWebLinkUrlBuilder,
        eventWebLinkUrlBuilder,
    )
    // Only an in-progress download counts as downloading.
    val isDownloading = state.downloadState is DownloadState.InProgress
    val tagsExpanded = state.tagsExpanded

    // The banner is hidden when the feature is off or while the post is reloading. Idle offers the
    // first of the preferred locales. A shown translation offers to show the original, a hidden
    // one offers its own locale again, and any other state hides the banner.
    val translationBanner = if (!FeatureToggle.END_USER_TRANSLATION.isEnabled()) {
        TranslationBanner.Hidden
    } else if (state.postLoadingState is SimpleLoadingState.Loading) {
        TranslationBanner.Hidden
    } else {
        when (val translationState = state.translationState) {
            is PostTranslationState.Idle ->
                TranslationBanner.Available(languageProvider.preferredLocales.first())

            is PostTranslationState.Translating ->
                TranslationBanner.Translating(translationState.locale)

            is PostTranslationState.Failed ->
                TranslationBanner.Failed(translationState.locale, translationState.error)

            is PostTranslationState.Translated -> if (translationState.isShowingTranslation) {
                // The sentence is filled with the source language name and the show-original
                // label. The same label is used as the clickable part below.
                val text = ResourceOrString.resource(
                    R.string.translation_translated_from,
                    translationState.translation.locale.displayLanguage,
                    ResourceOrString.resource(R.string.translation_show_original),
                )
                // This text matches the phrase inside the sentence, so the UI can find the
                // clickable part.
                val action = ResourceOrString.resource(R.string.translation_show_original)
                TranslationBanner.Original(
                    UiClickableText(text, action) { store.dispatch(PostAction.ShowOriginal) },
                )
            } else {
                // The original is showing again, so the banner offers the translation's own locale
                // instead of the preferred one.
                TranslationBanner.Available(translationState.translation.locale)
            }

            else -> TranslationBanner.Hidden
        }
    }

    // Ownership is false when the post is null, and commenting is passed as always enabled.
    val comments = buildComments(
        store,
        blockPost,
        space,
        languageProvider,
        state.post?.isOwner == true,
        true,
        state.commentsLoadingState,
        commentsPage?.relevant,
        commentsPage?.others,
        state.commentLoadingStates,
        state.commentHidingStates,
        state.commentMarkStates,
        state.commentTranslations,
        markdown,
        state.reactionsEnabled,
        state.reactions,
    )
    // The social bar is always shown on loaded content.
    val socialBar = SocialBar.Shown(buildSocialBar(store, state, blockPost, space))
    // Only one error is surfaced at a time, chosen by priority.
    val errorSnackbar = buildErrorSnackbar(state, store)
    val downloadState = state.downloadState
    val dialog = buildPostDialog(store, state, blockPost)
    val menu = buildPostMenu(store, state, blockPost, space, languageProvider)
    // The pull-to-refresh indicator runs while the post, its comments or its space is loading.
    val isRefreshing = listOf(
        state.postLoadingState,
        state.commentsLoadingState,
        state.spaceLoadingState,
    ).any { it is SimpleLoadingState.Loading }
    // Pulling to refresh sends a single Refresh action.
    val refreshState = RefreshState(isRefreshing) { store.dispatch(PostAction.Refresh) }
    // Writing a comment needs both the space id and the post id.
    val onWriteComment = { store.dispatch(PostAction.WriteComment(space.spaceId.id, blockPost.id.value)) }
    // The arguments must follow Loaded's constructor order.
    return PostDetailsContent.Loaded(
        topBar,
        infoSnackbar,
        socialBar,
        refreshState,
        isDownloading,
        resourceHeader,
        content,
        canManage,
        tagsExpanded,
        translationBanner,
        comments,
        errorSnackbar,
        downloadState,
        dialog,
        menu,
        onWriteComment,
    )
}

/**
 * The Loaded body is used only when both post and space exist. Otherwise the post loading state
 * wins over the space loading state. Example: post Idle and space Error gives Error with the space
 * error, while both Idle with either one missing gives NotFound.
 */
private fun buildContent(
    store: Store<PostDetailsState>,
    state: PostDetailsState,
    commentsPage: CommentsPage?,
    extraItems: List<*>?,
    languageProvider: LanguageProvider,
    markdown: MarkdownRenderer,
    dateTimeFormatProvider: DateTimeFormatProvider,
    dateTimeFormatter: DateTimeFormatter,
    mediaUrlBuilder: MediaUrlBuilder,
    videoThumbnailUrlBuilder: VideoThumbnailUrlBuilder,
    articleWebLinkUrlBuilder: ArticleWebLinkUrlBuilder,
    eventWebLinkUrlBuilder: EventWebLinkUrlBuilder,
): PostDetailsContent {
    // Copied into locals so the null check below smart-casts them.
    val space = state.space
    val post = state.post
    // Used by the non-loaded bodies. toLoadedContent builds its own top bar.
    val topBar = buildTopBar(store, state)
    if (post != null && space != null) {
        return toLoadedContent(
            store,
            state,
            post,
            space,
            commentsPage,
            languageProvider,
            markdown,
            dateTimeFormatProvider,
            dateTimeFormatter,
            mediaUrlBuilder,
            videoThumbnailUrlBuilder,
            articleWebLinkUrlBuilder,
            eventWebLinkUrlBuilder,
        )
    }
    // Checks the post loading state first, and the space loading state only when the post is Idle.
    return when (val postLoadingState = state.postLoadingState) {
        // The post load is still running.
        SimpleLoadingState.Loading -> PostDetailsContent.Loading(topBar)
        is SimpleLoadingState.Error -> PostDetailsContent.Error(topBar, error = postLoadingState.error)
        // The post is not loading, so the space load decides.
        SimpleLoadingState.Idle -> when (val spaceLoadingState = state.spaceLoadingState) {
            // The space load is still running.
            SimpleLoadingState.Loading -> PostDetailsContent.Loading(topBar)
            is SimpleLoadingState.Error -> PostDetailsContent.Error(topBar, error = spaceLoadingState.error)
            // Both loads are idle but the post or the space is still missing.
            SimpleLoadingState.Idle -> PostDetailsContent.NotFound(topBar)
        }
    }
}

/**
 * Returns the single highest-priority error. The order is save, reaction, space, post, comments,
 * pending operation, vote, translation, delete, event registration, then per-comment errors, then
 * download.
 */
private fun buildErrorSnackbar(state: PostDetailsState, store: Store<PostDetailsState>): UiSnackbar? {
    // Only the first entry of each per-comment map is checked, in map iteration order. An error in
    // a later entry does not produce a snackbar here.
    val firstCommentState = state.commentLoadingStates.values.firstOrNull()
    val firstHidingState = state.commentHidingStates.values.asSequence().map { it.loadingState }.firstOrNull()
    val firstMarkState = state.commentMarkStates.values.asSequence().map { it.loadingState }.firstOrNull()
    // All failed registrations are kept so the retry can use the key of the first one.
    val failedRegistrations = state.eventRegistrationStates.filter { it.value is SimpleLoadingState.Error }

    // The save error uses a fixed message and publishes a save retry instead of RetryError.
    return if (state.saveLoadingState is SimpleLoadingState.Error) {
        UiSnackbar(
            ErrorMessage.fromResource(R.string.saved_item_error).toUiText(),
            { store.publish(SavedItemEvent.Retry) },
        )
    } else if (state.reactionLoadingState is SimpleLoadingState.Error) {
        val error = (state.reactionLoadingState as SimpleLoadingState.Error).error
        UiSnackbar(error.toUiText(), { store.dispatch(PostAction.RetryError(error)) })
    } else if (state.spaceLoadingState is SimpleLoadingState.Error) {
        val error = (state.spaceLoadingState as SimpleLoadingState.Error).error
        UiSnackbar(error.toUiText(), { store.dispatch(PostAction.RetryError(error)) })
    } else if (state.postLoadingState is SimpleLoadingState.Error) {
        val error = (state.postLoadingState as SimpleLoadingState.Error).error
        UiSnackbar(error.toUiText(), { store.dispatch(PostAction.RetryError(error)) })
    } else if (state.commentsLoadingState is SimpleLoadingState.Error) {
        val error = (state.commentsLoadingState as SimpleLoadingState.Error).error
        UiSnackbar(error.toUiText(), { store.dispatch(PostAction.RetryError(error)) })
    } else if (state.pendingOperation?.loadingState is SimpleLoadingState.Error) {
        // Retry sends the stored request again, read from the same snapshot in which the error was
        // found.
        val error = (state.pendingOperation?.loadingState as SimpleLoadingState.Error).error
        UiSnackbar(
            error.toUiText(),
            { store.dispatch(PostAction.RetryOperation(state.pendingOperation!!.request)) },
        )
    } else if (state.voteLoadingState is SimpleLoadingState.Error) {
        val error = (state.voteLoadingState as SimpleLoadingState.Error).error
        UiSnackbar(error.toUiText(), { store.dispatch(PostAction.RetryError(error)) })
    } else if (state.translationState is PostTranslationState.Failed) {
        val error = (state.translationState as PostTranslationState.Failed).error
        UiSnackbar(error.toUiText(), { store.dispatch(PostAction.RetryError(error)) })
    } else if (state.deleteLoadingState is SimpleLoadingState.Error) {
        val error = (state.deleteLoadingState as SimpleLoadingState.Error).error
        UiSnackbar(error.toUiText(), { store.dispatch(PostAction.RetryError(error)) })
    } else if (failedRegistrations.values.firstOrNull() is SimpleLoadingState.Error) {
        // The first failed registration gives both the error and the key that is retried.
        val error = (failedRegistrations.values.firstOrNull() as SimpleLoadingState.Error).error
        UiSnackbar(
            error.toUiText(),
            { store.publish(EventRegistrationEvent.Retry(failedRegistrations.keys.first())) },
        )
    } else if (firstCommentState is SimpleLoadingState.Error) {
        val error = firstCommentState.error
        UiSnackbar(error.toUiText(), { store.dispatch(PostAction.RetryError(error)) })
    } else if (firstHidingState is SimpleLoadingState.Error) {
        val error = firstHidingState.error
        UiSnackbar(error.toUiText(), { store.dispatch(PostAction.RetryError(error)) })
    } else if (firstMarkState is SimpleLoadingState.Error) {
        val error = firstMarkState.error
        UiSnackbar(error.toUiText(), { store.dispatch(PostAction.RetryError(error)) })
    } else if (state.downloadState is DownloadState.Failed) {
        val error = (state.downloadState as DownloadState.Failed).error
        UiSnackbar(error.toUiText(), { store.publish(FileEvent.Retry) })
    } else {
        // No error anywhere means no snackbar.
        null
    }
}

/**
 * Builds the action bar in this order: reactions, upvote, downvote, likers, then either share and
 * save for non-ideas or idea share for ideas. listOfNotNull drops entries that come out null.
 */
private fun buildSocialBar(
    store: Store<PostDetailsState>,
    state: PostDetailsState,
    post: ContentItem.Post,
    space: Space,
): SocialActionBar {
    // The saved state depends only on a saved item being present.
    val isSaved = state.savedItem != null
    val actions = listOfNotNull(
        post.buildReactionItems(
            state.reactionsEnabled,
            state.reactions,
            { isLiked ->
                if (state.reactionsEnabled) {
                    val postId = post.id.value
                    // With reactions enabled, the quick like toggle ignores isLiked. It sends the
                    // user's first existing reaction as selected, or thumbs up as not selected
                    // when there is none.
                    val existingReaction = post.reactions?.userReactions?.firstOrNull()
                    val reaction = existingReaction ?: Reaction.THUMBS_UP
                    store.dispatch(PostAction.ReactToPost(postId, reaction, existingReaction != null))
                } else {
                    // Without reactions this falls back to a plain like that needs the space id.
                    val postId = post.id.value
                    val spaceId = space.spaceId.id
                    // Example: isLiked true sends UNLIKE, and false sends LIKE.
                    val likeAction = if (isLiked) LikeAction.UNLIKE else LikeAction.LIKE
                    store.dispatch(PostAction.LikePost(spaceId, postId, likeAction))
                }
            },
            { reaction, isSelected -> store.dispatch(PostAction.ReactToPost(post.id.value, reaction, isSelected)) },
        ),
        post.buildUpvoteItem {
            // Sends the current vote together with the wanted direction.
            store.publish(VoteAction.Vote(post.id, post.voteSummary?.myVote, PostVoteSummary.Vote.UP))
        },
        post.buildDownvoteItem {
            // Same as upvote with the opposite direction.
            store.publish(VoteAction.Vote(post.id, post.voteSummary?.myVote, PostVoteSummary.Vote.DOWN))
        },
        post.buildLikersItem {
            // The security argument is read from a toggle at click time. The list passed at the
            // end is empty.
            store.dispatch(
                PostAction.OpenReactionsList(
                    post.id.value,
                    space.spaceId.id,
                    FeatureToggle.SECURITY_AT_COMMUNITY_LEVEL.isEnabled(),
                    post.site.id.value,
                    emptyList(),
                ),
            )
        },
        post.takeIf { it.type != ContentType.IDEA }?.buildShareItem { store.dispatch(PostAction.SharePost) },
        post.takeIf { it.type != ContentType.IDEA }?.buildSaveItem(
            isSaved,
            FeatureToggle.SAVED_ITEMS.isEnabled(),
        ) { store.publish(SavedItemEvent.Toggle(!isSaved)) },
        post.takeIf { it.type == ContentType.IDEA }?.buildIdeaShareItem { store.dispatch(PostAction.ShareIdea) },
    )
    // The order of the entries above is the order shown in the bar.
    return SocialActionBar(actions)
}
