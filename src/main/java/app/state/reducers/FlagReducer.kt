package app.state.reducers

import app.core.fn.Reducer
import app.invite.state.CopiedInviteLink
import app.invite.state.InviteAction
import app.invite.state.ValreZaState
import app.invite.state.ScreenEvent
import app.invite.state.ShareEvent

/** Handles screen events (cancel / confirm). */
internal object FlagReducer {
  /**
   * CopiedInviteLink maps to Cancel and CloseTapped to Confirm; any other action returns the same
   * state, so deepLinkCopyState stays set until another reducer replaces it.
   */
  val reducer: Reducer<ValreZaState, InviteAction> = Reducer { state, action ->
    when (action) {
      is CopiedInviteLink -> state.copy(deepLinkCopyState = ScreenEvent.Cancel)
      is ShareEvent.CloseTapped -> state.copy(deepLinkCopyState = ScreenEvent.Confirm)
      else -> state
    }
  }
}
