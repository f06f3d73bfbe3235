/*
 * Middleware that first forwards every action, then handles VotingAction.Vote by sending the vote
 * in a coroutine and reporting Started, Completed or Failed voting events. At most one vote
 * request runs at a time: a new vote cancels the previous job. A vote for a post whose state is
 * already Loading is ignored. The rest runs only when the current state is a VotingStateUpdater.
 */
package vote

import app.di3.ResourceIds
import app.result.onFailure
import app.result.onSuccess
import app.core.fn.Middleware
import app.core.fn.Next
import app.feed.MessagingFeature
import app.store3.Action
import app.store3.Action2
import app.store3.ApiFields
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import voting.VotingAction
import voting.VotingEvents
import app.voting.VotingStateUpdater
import community.post.PostVoteSummary.UserVote

class VoteMiddleware(
    private val scope: CoroutineScope,
    private val voteOnPost: MessagingFeature
) : Middleware<Action2> {

    private var voteJob: Job? = null

    override fun invoke(action: Action2, store: ApiFields<Action2, *>, next: Next<Action>) {
        // Passed on before any check, so every action reaches the rest of the chain even when this
        // middleware returns early.
        next(action)

        val state = store.currentState as? VotingStateUpdater ?: return

        when (action) {
            is VotingAction.Vote -> {
                val existingVote = state.votingStates[action.postId.id]

                // A request for this post is already in flight, so the repeat is dropped to avoid
                // a double submission.
                if (existingVote is SimpleLoadingState.Loading) {
                    return
                }

                // This cancels whichever vote is running, even one for another post.
                voteJob?.cancel()

                // Emitted before launch, so Started comes ahead of the Completed or Failed event
                // for this request.
                next(VotingEvents.Started(action.postId))

                voteJob = scope.launch {

                    // Voting again with the same choice clears the vote
                    val vote =
                        if (action.previousVote == action.vote) UserVote.NONE
                        else action.vote

                    val result = voteOnPost.vote(action.postId, vote)

                    result.onSuccess {
                        store.dispatch(VotingEvents.Completed(postId = action.postId))
                    }

                    // Uses the failure's errorMessage text when it is non-null, otherwise the
                    // generic error resource.
                    result.onFailure { ex ->
                        val error = ex.errorMessage?.let { ErrorMessage.FACTORY.fromText(it) }
                            ?: ErrorMessage.FACTORY.fromResId(ResourceIds.GENERIC_ERROR)

                        store.dispatch(
                            VotingEvents.Failed(
                                postId = action.postId,
                                error = error
                            )
                        )
                    }
                }
            }

            else -> {}
        }
    }
}
