/*
 * Translates each QR code result into deepLinkQrCodeState, using the same mapping SearchReducer
 * applies to share-link results.
 */
package app.state.reducers

import app.core.fn.Reducer
import app.invite.state.DeepLinkQrResult
import app.invite.state.InviteAction
import app.invite.state.ValreZaState
import app.invite.state.QrCodeResult

/** Manages `deepLinkQrCodeState`. */
internal object SortReducer {
  /**
   * Failed keeps its error message and Succeeded keeps its result; the inner when must cover every
   * QrCodeResult variant.
   */
  val reducer: Reducer<ValreZaState, InviteAction> = Reducer { state, action ->
    when (action) {
      is QrCodeResult -> state.copy(
        deepLinkQrCodeState = when (action) {
          QrCodeResult.Loading -> DeepLinkQrResult.Dismissed
          is QrCodeResult.Failed -> DeepLinkQrResult.Failed(action.errorMessage)
          QrCodeResult.Dismissed -> DeepLinkQrResult.Reset
          is QrCodeResult.Succeeded -> DeepLinkQrResult.Found(action.result)
        },
      )
      else -> state
    }
  }
}
