package app.invite.state

import android.graphics.Bitmap
import app.util3.ErrorMessage

/**
 * States of QR code generation; only OnSucceed holds a bitmap and only OnFailed holds an error.
 */
sealed class QrCodeResult : InviteAction {
    object Loading : QrCodeResult()
    object Dismissed : QrCodeResult()
    data class OnSucceed(val result: Bitmap) : QrCodeResult()

    data class OnFailed(val errorMessage: ErrorMessage) : QrCodeResult()
}
