/*
 * Sends the post being edited to the server when PostEditAction.Unlock arrives, and reports
 * progress by dispatching PostSaveState actions back into the store. invoke first forwards every
 * action with next, then reads the updated SavePostState; if there is no community it stops there.
 * The one pending save is held in createRequest, which cancelRequest clears before a new save
 * starts and the callback clears when the save ends. A successful save of a post with no parentId
 * also publishes CommunityEvent.PostCreated on the event bus.
 */
package app.effects2

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.events7.EventBus
import app.feature4.FeatureToggle
import app.post.PostSaveUseCase
import app.post.PostUseCaseFactory
import app.store3.Action
import app.postedit.PostEditAction
import app.postedit.PostSaveState
import app.postedit.SavePostState
import app.chat.model.MentionDetails
import app.store3.Store
import app.store3.UiState
import feedback.vote.PostSave
import usecase.Cancellable
import community2.CommunityEvent
import app.helpers.ErrorUtils
import app.util3.ErrorMessage

internal class CreateChatMiddleware(
    private val useCase: PostUseCaseFactory,
    private val eventBus: EventBus
) : Middleware<Action> {

    /**
     * Holds the save started by the latest Unlock and is null when none is pending, so a repeated
     * Unlock can cancel the earlier save.
     */
    private var createRequest: PostSaveUseCase? = null

    /**
     * Dispatches Idle only when a request was actually cancelled, so an Unlock with nothing
     * pending goes straight to Loading.
     */
    private fun cancelRequest(store: ApiFields<Action, *>) {
        if (createRequest != null) {
            createRequest!!.cancel()
            store.dispatch(PostSaveState.Idle)
            createRequest = null
        }
    }

    private fun createCallback(store: ApiFields<Action, *>) = object : Cancellable.Callback<PostSaveUseCase.ResponseValue> {

        override fun onSuccess(response: PostSaveUseCase.ResponseValue) {
            createRequest = null
            store.dispatch(PostSaveState.Success)
            // Only top-level posts, those with no parentId, announce PostCreated.
            if (response.postSave.parentId == null) {
                eventBus.publish(CommunityEvent.PostCreated(response.postSave.communityId))
            }
        }

        override fun onError(error: String) {
            createRequest = null
            store.dispatch(PostSaveState.OnFailed(ErrorMessage.create(error), false))
        }

    }

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>
    ) {
        next(action)
        val state = store.currentState as SavePostState
        // When there is no community, no action, Unlock included, reaches the when below.
        val community = state.community ?: return
        when (action) {

            PostEditAction.Unlock -> {

                cancelRequest(store)
                store.dispatch(PostSaveState.Loading)

                val postData = state.newPostData
                // The toggle is read at save time, so its current value decides the secured flag
                // sent with the post.
                val secured = FeatureToggle.SECURITY_AT_COMMUNITY_LEVEL.isEnabled()

                // Mentions are sent as ids only, and a null mention list becomes an empty list.
                val post = PostSave(
                    postData.id,
                    community.id,
                    community.instanceId,
                    secured,
                    postData.content,
                    postData.eventEnd,
                    postData.eventStart,
                    postData.files,
                    postData.images,
                    postData.link,
                    postData.videoLanguageCode,
                    postData.mentionDetails?.map(MentionDetails::id) ?: emptyList(),
                    postData.statusId,
                    postData.tagIds,
                    postData.title,
                    postData.type,
                    postData.version
                )

                createRequest = useCase.createCreatePost(
                    PostSaveUseCase.RequestValues(post),
                    createCallback(store)
                )

            }
            else -> {
                ErrorUtils.unhandled()
            }
        }
    }

}
