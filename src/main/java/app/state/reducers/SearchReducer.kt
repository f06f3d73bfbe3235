/*
 * Keeps deepLinkUrlState in step with share-link results and records the url carried by each
 * DeepLinkUrlChanged action.
 */
package app.state.reducers

import app.core.fn.Reducer
import app.invite.state.DeepLinkResult
import app.invite.state.DeepLinkUrlChanged
import app.invite.state.InviteAction
import app.invite.state.ValreZaState
import app.invite.state.ShareLinkResult

/** Manages `deepLinkUrlState` and `url` changes. */
internal object SearchReducer {
  /**
   * Each ShareLinkResult variant maps to one DeepLinkResult. Failed carries its error message into
   * the new state value, and Succeeded carries its result.
   */
  val filterReducer: Reducer<ValreZaState, InviteAction> = Reducer { state, action ->
    when (action) {
      is ShareLinkResult -> state.copy(
        deepLinkUrlState = when (action) {
          ShareLinkResult.Loading -> DeepLinkResult.Dismissed
          is ShareLinkResult.Failed -> DeepLinkResult.Failed(action.errorMessage)
          ShareLinkResult.Dismissed -> DeepLinkResult.Reset
          is ShareLinkResult.Succeeded -> DeepLinkResult.Found(action.result)
        },
      )
      else -> state
    }
  }

  /**
   * Overwrites url with the changed value on every DeepLinkUrlChanged.
   */
  val pageReducer: Reducer<ValreZaState, InviteAction> = Reducer { state, action ->
    when (action) {
      is DeepLinkUrlChanged -> state.copy(url = action.url)
      else -> state
    }
  }
}
