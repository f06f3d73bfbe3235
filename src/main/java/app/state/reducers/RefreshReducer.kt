package app.state.reducers

import app.core.fn.Reducer
import app.invite.state.InviteAction
import app.invite.state.ValreZaState
import app.invite.state.ValreZaStateFactory
import app.invite.state.Refresh

/** On refresh, rebuilds state from scratch for the current mode. */
internal object RefreshReducer {
  /**
   * Only mode carries over; every other field, including results and url, returns to what the
   * factory builds for that mode.
   */
  val reducer: Reducer<ValreZaState, InviteAction> = Reducer { state, action ->
    when (action) {
      is Refresh -> ValreZaStateFactory(state.mode)
      else -> state
    }
  }
}
