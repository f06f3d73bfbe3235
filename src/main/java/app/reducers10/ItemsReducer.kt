/*
 * Tracks the community the post is bound to and the loading status of fetching it.
 * CommunityObserverAction stamps the community's instanceId onto every file and image and
 * reconciles the post type. ApiResultState only sets communityLoadingState.
 */
package app.reducers10

import app.core.fn.Reducer
import app.postedit.SavePostState
import app.store3.Action
import app.postedit.ApiResultState
import app.postedit.CommunityObserverAction
import app.store3.SimpleLoadingState

internal val communityReducer: Reducer<SavePostState, Action> = { state, action ->
    if (action is CommunityObserverAction) {
        val community = action.community
        // A null community sets the uuid of each file and image to null.
        val files = state.newPostData.files.map {
            it.copy(uuid = community?.instanceId)
        }
        val images = state.newPostData.images.map {
            it.copy(uuid = community?.instanceId)
        }
        // Keep the current post type if the community supports it, else use the community's default
        val postType = if (community != null) {
            // When the community is null, the current type is kept as it is.
            if (community.postTypes.contains(state.newPostData.type)) {
                state.newPostData.type
            } else community.defaultSort
        } else state.newPostData.type
        state.copy(
            community = community,
            newPostData = state.newPostData.copy(
                files = files,
                images = images,
                type = postType
            ))
    } else if (action is ApiResultState) {
        // Empty counts as still loading, OnSucceed as idle, and OnFailed carries its errorMessage
        // into the Error state.
        state.copy(
            communityLoadingState = when (action) {
                is ApiResultState.Empty -> SimpleLoadingState.Loading
                is ApiResultState.OnSucceed -> SimpleLoadingState.Idle
                is ApiResultState.OnFailed -> {
                    SimpleLoadingState.Error(action.errorMessage)
                }
            }
        )
    } else state
}
