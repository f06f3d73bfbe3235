package app.store.effects

import app.core.fn.Middleware
import app.core.fn.Next
import app.helpers.Cancellable
import app.invite.state.DeepLinkQrResult
import app.invite.state.DeepLinkResult
import app.invite.state.InviteAction
import app.invite.state.ValreZaState
import app.invite.state.QrCodeResult
import app.invite.state.ShareEvent
import app.invite.state.ShareLinkResult
import app.store3.Store
import app.util3.ErrorMessage
import qrcode2.GenerateQrCodeUseCase
import qrcode2.QrCodeGenerator

class QrCodeMiddleware(
    private val qrCodeUseCase: GenerateQrCodeUseCase,
) : Middleware {

    /**
     * A fresh callback per request dispatches the QR result to the given store.
     */
    private fun createCallback(store: Store) = object : Cancellable.Callback<QrCodeGenerator.ResponseValue, ErrorMessage> {

        override fun onSuccess(response: QrCodeGenerator.ResponseValue) {
            store.dispatch(QrCodeResult.Succeeded(response.qrCodeBitmap))
        }

        override fun onError(error: ErrorMessage) {
            store.dispatch(QrCodeResult.Failed(error))
        }
    }

    override fun invoke(action: InviteAction, store: Store, next: Next) {
        next(action)

        val state = store.state as ValreZaState
        val isReset = state.deepLinkQrCodeState is DeepLinkQrResult.Reset

        // No QR code is generated while the QR state is reset.
        if (!isReset) {
            val deepLinkUrlState = state.deepLinkUrlState

            when {
                // A newly created link always gets a QR code for its url.
                action is ShareLinkResult.Succeeded -> {
                    // Clears the previous QR result before generating a new one.
                    next(QrCodeResult.Dismissed)
                    qrCodeUseCase.generate(
                        content = action.result,
                        callback = createCallback(store),
                    )
                }

                // Regenerates the QR code from the already found deep link
                action is ShareEvent.QrTapped && deepLinkUrlState is DeepLinkResult.Found -> {
                    next(QrCodeResult.Dismissed)
                    qrCodeUseCase.generate(
                        content = deepLinkUrlState.deepLinkUrl,
                        callback = createCallback(store),
                    )
                }
            }
        }
    }

}
