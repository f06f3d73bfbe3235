package app.state.reducers

import app.core.fn.Reducer
import app.invite.state.ValreZaAction
import app.invite.state.ValreZaState
import app.invite.state.ValreZaStateFactory
import app.invite.state.Refresh

/** On refresh, rebuilds state from scratch for the current mode. */
internal object RefreshReducer {
  /**
   * Only mode carries over; every other field, including results and url, returns to what the
   * factory builds for that mode.
   */
  val reducer: Reducer<ValreZaState, ValreZaAction> = Reducer { state, action ->
    when (action) {
      is Refresh -> ValreZaStateFactory.create(state.mode)
      else -> state
    }
  }
}
