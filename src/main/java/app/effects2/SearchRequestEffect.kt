/*
 * A middleware that compares the community id before and after each action. When the id changes,
 * it starts a fetch whose outcome comes back as an ApiResultState action, and a newer id cancels
 * the pending request.
 */
package app.effects2

import app.community.select.CommunityRef
import app.community4.CommunityFollowManager
import app.community4.GetCommunityUseCase
import app.core.fn.Middleware
import app.core.fn.Next
import app.postedit.ApiResultState
import app.postedit.SavePostState
import app.store3.Action
import app.store3.ApiFields
import app.util3.ErrorMessage
import usecase.UseCase

/**
 * Loads the editor's community whenever its id changes; only the latest request is kept.
 */
internal class SearchRequestEffect(private val communityUseCase: CommunityFollowManager) : Middleware<Action> {

    private var request: GetCommunityUseCase? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        // Read before next, so a change made by reducing this action can be detected.
        val oldId = (store.currentState as SavePostState).communityId
        next(action)
        val newId = (store.currentState as SavePostState).communityId
        if (newId != null && newId != oldId) {
            request?.cancel()
            // Sent through next, so this middleware does not see the action again.
            next(ApiResultState.Empty)
            request = communityUseCase.getCommunity(
                GetCommunityUseCase.RequestValues(CommunityRef.ById(newId), null),
                object : UseCase.Callback<GetCommunityUseCase.ResponseValue> {
                    override fun onSuccess(response: GetCommunityUseCase.ResponseValue) {
                        // Clearing the field means a later id change finds nothing to cancel.
                        request = null
                        store.dispatch(ApiResultState.OnSucceed(response))
                    }

                    override fun onError(error: String) {
                        request = null
                        store.dispatch(ApiResultState.OnFailed(ErrorMessage.create(error)))
                    }
                }
            )
        }
    }
}
