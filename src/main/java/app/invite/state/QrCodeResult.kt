package app.invite.state

import android.graphics.Bitmap
import app.util3.ErrorMessage

/**
 * States of QR code generation; only Succeeded holds a bitmap and only Failed holds an error.
 */
sealed class QrCodeResult : InviteAction {
    object Loading : QrCodeResult()
    object Dismissed : QrCodeResult()
    data class Succeeded(val result: Bitmap) : QrCodeResult()

    data class Failed(val errorMessage: ErrorMessage) : QrCodeResult()
}
