package app.state.reducers2

import app.core.fn.Reducer
import app.files.DownloadEvent
import app.files.LoadState
import app.files.reducers.downloadReducer as sharedDownloadReducer
import app.store3.Action
import app.store3.ArticleId
import app.feed.action.CommentMarkAsRelevantState
import app.feed.action.LikePostAction
import app.feed.action.LikingState
import app.feed.action.MarkAsRelevantCommentAction
import app.feed.action.NavigationBlocked
import app.feed.action.ObservedPostCommentsAction
import app.feed.action.PostAction
import app.feed.action.PostCopyState
import app.feed.action.PostDetailsState
import app.feed.action.PostLinkCopied
import app.feed.action.PostLoadAction
import app.feed.action.PostMenuAction
import app.feed.action.ReportEvent
import app.store3.ResultState
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage

/**
 * The post details' reducers of the post itself: its load, delete, copied link, like, menus and
 * the comments' mark as relevant, each from the events that its middleware or sheet sends.
 */
internal object PostReducers {

    /**
     * The post's load (LoadPostMiddleware): loading while it runs, idle once stored, the error when
     * it fails.
     */
    val loadingReducer: Reducer<PostDetailsState, Action> = { state, action ->
        when (action) {
            PostLoadAction.Started -> state.copy(postLoadingState = SimpleLoadingState.Loading)
            PostLoadAction.Succeeded -> state.copy(postLoadingState = SimpleLoadingState.Idle)
            is PostLoadAction.Failed -> state.copy(postLoadingState = SimpleLoadingState.Error(action.error))
            else -> state
        }
    }

    /**
     * The post's delete request (DeletePostMiddleware's report events).
     */
    val deleteReducer: Reducer<PostDetailsState, Action> = { state, action ->
        when (action) {
            ReportEvent.Started -> state.copy(postDeleteState = SimpleLoadingState.Loading)
            ReportEvent.Succeeded -> state.copy(postDeleteState = SimpleLoadingState.Idle)
            is ReportEvent.OnFailed -> state.copy(postDeleteState = SimpleLoadingState.Error(action.error))
            else -> state
        }
    }

    /**
     * A copied link shows its confirmation until the screen dispatches Idle.
     */
    val copyReducer: Reducer<PostDetailsState, Action> = { state, action ->
        when (action) {
            is PostLinkCopied -> state.copy(postCopyState = PostCopyState.Success)
            PostAction.Idle -> state.copy(postCopyState = PostCopyState.Idle)
            else -> state
        }
    }

    /**
     * The post's like request: its state by post id, and the flag that the like changed; a handled
     * like error returns that post's state to idle.
     */
    val reactionReducer: Reducer<PostDetailsState, Action> = { state, action ->
        when (action) {
            is LikePostAction -> state.copy(
                postLikingState = LikingState(
                    id = action.postId,
                    state = when (val result = action.action) {
                        ResultState.Pending -> SimpleLoadingState.Loading
                        ResultState.Unstarted -> SimpleLoadingState.Idle
                        is ResultState.Failed -> SimpleLoadingState.Error(result.error)
                    }
                ),
                isPostLikeChanged = true
            )

            is PostAction.OnLikeErrorHandled ->
                if (state.postLikingState?.id == action.commentId) {
                    state.copy(postLikingState = LikingState(action.commentId, SimpleLoadingState.Idle))
                } else {
                    state
                }

            else -> state
        }
    }

    /**
     * A comment's mark as relevant request, by comment id, with the value that it asks for; a
     * handled error drops the entries that carry it.
     */
    val markAsRelevantReducer: Reducer<PostDetailsState, Action> = { state, action ->
        when (action) {
            is MarkAsRelevantCommentAction -> state.copy(
                commentMarkAsRelevantStates = state.commentMarkAsRelevantStates + (
                    action.commentId to CommentMarkAsRelevantState(
                        commentId = action.commentId,
                        newMarkAsRelevantState = action.newValue,
                        state = when (val result = action.action) {
                            ResultState.Pending -> SimpleLoadingState.Loading
                            ResultState.Unstarted -> SimpleLoadingState.Idle
                            is ResultState.Failed -> SimpleLoadingState.Error(result.error)
                        }
                    )
                )
            )

            is PostAction.OnErrorHandled -> state.copy(
                commentMarkAsRelevantStates = state.commentMarkAsRelevantStates.filterValues { item ->
                    (item.state as? SimpleLoadingState.Error)?.errorMessage != action.errorMessage
                }
            )

            else -> state
        }
    }

    /**
     * The social and delete confirmation menus open on their requests; a dismissed sheet closes
     * only the menu that it belongs to, so another open menu stays.
     */
    val menuReducer: Reducer<PostDetailsState, Action> = { state, action ->
        val menu = state.menuLevel
        when (action) {
            PostAction.OnSocialMoreClicked -> state.copy(menuLevel = PostMenuAction.OpenSocialMenu)
            PostAction.RequestDeletePostMenu -> state.copy(menuLevel = PostMenuAction.OpenDeletePostConfirmation)
            else -> {
                val isDismissed = when (action) {
                    is PostAction.MenuSocialMoreDismissed -> menu is PostMenuAction.OpenSocialMenu
                    PostAction.DeletePostMenuDismissed -> menu is PostMenuAction.OpenDeletePostConfirmation
                    is PostAction.MenuShareDismissed -> menu is PostMenuAction.OpenSharePostMenu
                    is PostAction.MenuCommentMoreDismissed -> menu is PostMenuAction.OpenCommentMore
                    is PostAction.OnInfoLikeDismiss -> menu is PostMenuAction.OpenLikeList
                    else -> false
                }
                if (isDismissed) state.copy(menuLevel = PostMenuAction.Idle) else state
            }
        }
    }

    /**
     * A tap on share opens the share sheet; sharing with a community is offered only for a post
     * that can be shared. The sheet closes through menuReducer.
     */
    val shareReducer: Reducer<PostDetailsState, Action> = { state, action ->
        if (action is PostAction.OnSharePostTapped) {
            state.copy(menuLevel = PostMenuAction.OpenSharePostMenu(canShareWithCommunity = state.post?.canShare == true))
        } else {
            state
        }
    }

    /**
     * Opening a post of another organization than the signed-in one, with no draft saved, is
     * blocked by DraftGuardMiddleware; the screen then offers no interactions with it.
     */
    val interactionReducer: Reducer<PostDetailsState, Action> = { state, action ->
        if (action is NavigationBlocked) state.copy(isAreInteractionsBlocked = true) else state
    }

    /**
     * The post's tags: all of them shown once expanded, hidden again once collapsed (the start
     * follows the arguments' forceExpandedTags).
     */
    val hidingReducer: Reducer<PostDetailsState, Action> = { state, action ->
        when (action) {
            PostAction.Expanded -> state.copy(isPostTagsExpanded = true)
            PostAction.Collapsed -> state.copy(isPostTagsExpanded = false)
            else -> state
        }
    }

    /**
     * The post's comments as the local store holds them (FlowObserveMiddleware); null while none
     * are stored.
     */
    val dataReducer: Reducer<PostDetailsState, Action> = { state, action ->
        if (action is ObservedPostCommentsAction) state.copy(commentListCache = action.comments) else state
    }

    /**
     * A handled error clears the post's load, delete, space or comments error that it was shown for.
     */
    val errorReducer: Reducer<PostDetailsState, Action> = { state, action ->
        if (action is PostAction.OnErrorHandled) {
            state.copy(
                postLoadingState = state.postLoadingState.clearedOf(action.errorMessage),
                postDeleteState = state.postDeleteState.clearedOf(action.errorMessage),
                spaceLoadingState = state.spaceLoadingState.clearedOf(action.errorMessage),
                commentLoadingState = state.commentLoadingState.clearedOf(action.errorMessage)
            )
        } else {
            state
        }
    }

    /**
     * A handled download error drops the download (DownloadStateReducer's rule for its map of
     * downloads, off, in the form of the one download that the state keeps).
     */
    val downloadReducer: Reducer<PostDetailsState, Action> = { state, action ->
        val error = (state.downloadLoadingState as? LoadState.Error)?.errorMessage
        if (action is PostAction.OnErrorHandled && action.errorMessage == error) {
            state.copy(downloadLoadingState = LoadState.Idle)
        } else {
            state
        }
    }

    /**
     * The names that the store's list gives beside the reducers of the same jobs: the comment
     * events of PostVoteMiddleware and CommentSaveMiddleware, the post's translation and pin
     * events, PostFavoriteMiddleware's events. Each sets its fields from the event alone, so the
     * list's second run changes nothing.
     */
    val votingReducer: Reducer<PostDetailsState, Action> = getStatusReducer()
    val saveReducer: Reducer<PostDetailsState, Action> = getStatusReducer()
    val translationReducer: Reducer<PostDetailsState, Action> = stateReducer
    val pinReducer: Reducer<PostDetailsState, Action> = getUpdateReducer()
    val favoriteReducer: Reducer<PostDetailsState, Action> = markAsRelevantReducer

    private fun SimpleLoadingState.clearedOf(errorMessage: ErrorMessage): SimpleLoadingState =
        if ((this as? SimpleLoadingState.Error)?.errorMessage == errorMessage) SimpleLoadingState.Idle else this
}

/**
 * The post's download, as the shared downloadReducer keeps it, from the DownloadEvent that reaches
 * the store's own list wrapped.
 */
internal fun getUpsertReducer(): Reducer<PostDetailsState, Action> = { state, action ->
    val event = (action as? ArticleId)?.sharedAction as? DownloadEvent
    if (event != null) sharedDownloadReducer(state, event) as PostDetailsState else state
}

internal fun getRemoveReducer(): Reducer<PostDetailsState, Action> = PostReducers.downloadReducer
