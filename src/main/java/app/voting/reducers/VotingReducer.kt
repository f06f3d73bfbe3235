package app.voting.reducers

import app.core.fn.Reducer
import app.store3.Action2
import app.store3.SimpleLoadingState
import app.voting.VotingStateUpdater
import voting.VotingEvents

/**
 * Keeps each idea post's vote as a loading state by post id, from VoteMiddleware's events: loading
 * while the vote is sent, idle once it is done, the error when it failed.
 */
val votingReducer: Reducer<VotingStateUpdater, Action2> = { state, action ->
    when (action) {
        is VotingEvents.Started ->
            state.withVotingStates(state.votingStates + (action.postId.id to SimpleLoadingState.Loading))
        is VotingEvents.Completed ->
            state.withVotingStates(state.votingStates + (action.postId.id to SimpleLoadingState.Idle))
        is VotingEvents.Failed ->
            state.withVotingStates(state.votingStates + (action.postId.id to SimpleLoadingState.Error(action.error)))
        else -> state
    }
}
