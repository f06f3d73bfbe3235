package app.state.reducers2

import app.core.fn.Reducer
import app.store3.Action
import app.content13.ContentId
import app.feed.action.ContentAction
import app.reaction.ContentKey
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.feed.action.ViewState

/**
 * The post details' navigation: each tap on the screen asks for the destination that
 * [ContentAction] holds for it, and the navigation's report that it opened it clears it.
 */
internal object RoutingReducers {

    val routeReducer: Reducer<PostDetailsState, Action> = { state, action ->
        val destination = when (action) {
            is PostAction.OnUserTapped -> ContentAction.User(action.userId)
            is PostAction.OnCommunityTapped -> ContentAction.Community(action.communityId)
            is PostAction.OnPostImageTapped -> ContentAction.PostImageGallery(action.postId, action.imageUrl)
            is PostAction.OnPlayVideoTapped -> ContentAction.OpenPlayVideo(action.videoId)
            is PostAction.OnEditPostTapped -> ContentAction.EditPost(action.postId, action.communityId)
            is PostAction.OnPostTagClickedTapped -> ContentAction.Search(action.tag)
            is PostAction.OnReportPostTapped -> ContentAction.OpenReport(action.entityIdentifier)
            is PostAction.OnSharePostWithCommunityTapped -> ContentAction.ChooseCommunity(action.postId)
            PostAction.OnSharedCommunitiesTapped -> ContentAction.SharedCommunities(state.arguments.postId)
            is PostAction.OnInfoLikeClicked -> state.post?.reactions?.reactionCounts?.let {
                ContentAction.OpenEmojiReaction(ContentKey.Post(ContentId.PostId(action.postId)), it)
            }
            is PostAction.OnAddCommentTapped -> ContentAction.AddComment(
                postId = action.postId,
                communityId = action.communityId,
                hasSecuredCommunity = action.hasSecuredCommunity,
                instanceId = action.instanceId,
                communitiesShareCount = action.sharedCommunities.size
            )
            // The navigation opened the screen (or the edit screen returned): nothing is to open.
            PostAction.OnPostReported, PostAction.OnCommentReported, PostAction.OnSpaceOpened,
            PostAction.OnCommentAdded, PostAction.OnReplyAdded, PostAction.OnCommentEdited,
            PostAction.OnCommunityListOpened, is PostAction.OnSharedCommunities, PostAction.OnShared,
            PostAction.OnSearchOpened, PostAction.OnVideoOpened, PostAction.OnImageGalleryOpened,
            PostAction.OnReactionsOpened, PostAction.OnPostEdited, PostAction.OnWebLinkOpened,
            PostAction.Idle -> ContentAction.Idle
            else -> null
        }
        if (destination != null) state.copy(navigationLevel = destination) else state
    }

    /**
     * Editing a comment (the comment menu's edit entry) opens the comment editor in the community
     * of the space that the menu was opened in; the parent is the comment's own when it is a reply.
     */
    val forwardReducer: Reducer<PostDetailsState, Action> = { state, action ->
        if (action is PostAction.OnEditCommentTapped) {
            val space = action.space
            state.copy(
                navigationLevel = ContentAction.OpenSaveComment(
                    commentId = action.commentId,
                    parentCommentId = state.commentList?.items?.find { item -> item.id == action.commentId }?.parentId,
                    postId = state.arguments.postId,
                    communityId = space.spaceId.id,
                    hasSecuredCommunity = space.hasSecuredRepository,
                    instanceId = space.site.id.id,
                    communitiesShareCount = state.post?.shares?.size ?: 0
                )
            )
        } else {
            state
        }
    }

    /**
     * Back finishes the details screen (not from the toolbar's up arrow).
     */
    val backReducer: Reducer<PostDetailsState, Action> = { state, action ->
        if (action is PostAction.Back) state.copy(screenLevel = ViewState.Finished(fromUp = false)) else state
    }
}
