/*
 * Generates QR code images for share links. When a deep link is created, or when the QR is tapped
 * with a link already found, it asks the QR use case to encode the URL. It then dispatches
 * QrCodeResult with the bitmap or an error. Generation reports back through a callback rather than
 * a coroutine, and nothing is generated while deepLinkQrCodeState is Reset.
 */
package app.store.effects

import app.core.fn.Middleware
import app.core.fn.Next
import app.invite.state.DeepLinkQrResult
import app.invite.state.DeepLinkResult
import app.invite.state.InviteAction
import app.invite.state.ValreZaState
import app.invite.state.QrCodeResult
import app.invite.state.ShareEvent
import app.invite.state.ShareLinkResult
import app.store3.Action
import app.store3.ApiFields
import app.util3.ErrorMessage
import qrcode2.GenerateQrCodeUseCase
import qrcode2.QrCodeGenerator
import usecase.UseCase

class QrCodeMiddleware(
    private val qrCodeUseCase: GenerateQrCodeUseCase,
) : Middleware<InviteAction> {

    /**
     * Builds a fresh callback for each request, bound to the store that receives its outcome; an
     * error string is wrapped with ErrorMessage.FACTORY.
     */
    private fun createCallback(store: ApiFields<InviteAction, *>) = object : UseCase.Callback<QrCodeGenerator.ResponseValue> {

        override fun onSuccess(response: QrCodeGenerator.ResponseValue) {
            store.dispatch(QrCodeResult.Succeeded(response.qrCodeBitmap))
        }

        override fun onError(error: String) {
            store.dispatch(QrCodeResult.Failed(ErrorMessage.FACTORY.create(error)))
        }
    }

    override fun invoke(action: InviteAction, store: ApiFields<InviteAction, *>, next: Next<Action>) {
        // Forwarded first so that currentState reflects this action.
        next(action)

        val state = store.currentState as ValreZaState
        val isReset = state.deepLinkQrCodeState is DeepLinkQrResult.Reset

        if (!isReset) {
            val deepLinkUrlState = state.deepLinkUrlState

            when {
                action is ShareLinkResult.Succeeded -> {
                    // Dismissed goes downstream first, ahead of the result the callback dispatches
                    // later.
                    next(QrCodeResult.Dismissed)
                    qrCodeUseCase.generate(
                        data = action.result,
                        callback = createCallback(store),
                    )
                }

                // Regenerates the QR code from the already found deep link
                action is ShareEvent.QrTapped && deepLinkUrlState is DeepLinkResult.Found -> {
                    next(QrCodeResult.Dismissed)
                    qrCodeUseCase.generate(
                        data = deepLinkUrlState.deepLinkUrl,
                        callback = createCallback(store),
                    )
                }
            }
        }
    }

}
