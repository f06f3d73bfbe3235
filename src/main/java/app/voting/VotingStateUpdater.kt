package app.voting

import app.store3.SimpleLoadingState
import app.store3.UiState

/**
 * A screen state that votes on idea posts: the loading state of each vote by post id.
 */
interface VotingStateUpdater : UiState {
    val votingStates: Map<String, SimpleLoadingState>

    fun withVotingStates(votingStates: Map<String, SimpleLoadingState>): VotingStateUpdater
}
