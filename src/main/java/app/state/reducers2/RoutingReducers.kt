package app.state.reducers2

import app.core.fn.Reducer
import app.store3.Action
import app.feed.action.ContentAction
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.feed.action.ViewState

/**
 * The post details' navigation: each tap on the screen asks for the destination that
 * [ContentAction] holds for it.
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
            is PostAction.OnAddCommentTapped -> ContentAction.AddComment(
                postId = action.postId,
                communityId = action.communityId,
                hasSecuredCommunity = action.hasSecuredCommunity,
                instanceId = action.instanceId,
                communitiesShareCount = action.sharedCommunities.size
            )
            else -> null
        }
        if (destination != null) state.copy(navigationLevel = destination) else state
    }

    /**
     * Back finishes the details screen (not from the toolbar's up arrow).
     */
    val backReducer: Reducer<PostDetailsState, Action> = { state, action ->
        if (action is PostAction.Back) state.copy(screenLevel = ViewState.Finished(fromUp = false)) else state
    }
}
