/*
 * Tracks a request's progress in the status field: OnStarted shows Loading, OnFailed stores its
 * error message, and Idle, cancel or success reset to Idle. Other actions pass through with the
 * state unchanged.
 */
package reducers2

import app.state6.ExploreState
import app.state6.RequestState
import app.state6.State
import app.store3.SimpleLoadingState

object StatusReducer {

  val reducer: (ExploreState, State) -> ExploreState = { state, action ->
    reduce(state, action)
  }

  private fun reduce(
    state: ExploreState,
    action: State
  ): ExploreState {
    var newState = state

    when (action) {
      RequestState.Idle -> newState = newState.copy(status = SimpleLoadingState.Idle)
      // A second OnStarted while already Loading simply keeps Loading.
      RequestState.OnStarted -> newState = newState.copy(status = SimpleLoadingState.Loading)
      RequestState.OnCanceled -> newState = newState.copy(status = SimpleLoadingState.Idle)
      RequestState.OnSucceed -> newState = newState.copy(status = SimpleLoadingState.Idle)
      is RequestState.OnFailed ->
        newState = newState.copy(status = SimpleLoadingState.Error(errorMessage = action.error))
    }

    return newState
  }
}
