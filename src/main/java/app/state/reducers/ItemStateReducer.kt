package app.state.reducers

import app.core.fn.Reducer
import app.invite.state.InviteAction
import app.invite.state.ValreZaState
import app.invite.state.ShareAction
import app.invite.state.ShareEvent

/**
 * Manages `ValreZaState.deepLinkShareState` — the share sheet state.
 *
 * `ShareLinkTapped` presents the share sheet.
 * `ShareTapped` dismisses it.
 */
internal object ItemStateReducer {
  /**
   * The share URL is taken from the action itself, not from state, so the sheet shows whatever
   * link arrived with ShareLinkTapped.
   */
  val reducer: Reducer<ValreZaState, InviteAction> = Reducer { state, action ->
    when (action) {
      is ShareEvent.ShareLinkTapped -> state.copy(deepLinkShareState = ShareAction.Share(action.deepLinkUrl))
      is ShareEvent.ShareTapped -> state.copy(deepLinkShareState = ShareAction.Dismissed)
      else -> state
    }
  }
}
