package app.state.reducers

import app.core.fn.Reducer
import app.invite.state.Dismissed
import app.invite.state.ValreZaAction
import app.invite.state.ValreZaState
import app.invite.state.ScreenEvent
import app.invite.state.ShareEvent

/** Handles screen events (cancel / confirm). */
internal object FlagReducer {
  /**
   * Dismissed maps to Cancel and CloseTapped to Confirm; any other action returns the same state,
   * so screenEvent stays set until another reducer replaces it.
   */
  val reducer: Reducer<ValreZaState, ValreZaAction> = Reducer { state, action ->
    when (action) {
      is Dismissed -> state.copy(screenEvent = ScreenEvent.Cancel)
      is ShareEvent.CloseTapped -> state.copy(screenEvent = ScreenEvent.Confirm)
      else -> state
    }
  }
}
