package app.invite.state

import android.graphics.Bitmap
import app.util3.ErrorMessage

/**
 * Like DeepLinkResult but carries a rendered QR bitmap in place of the link text.
 */
sealed class DeepLinkQrResult {
    object Reset : DeepLinkQrResult()

    object Dismissed : DeepLinkQrResult()

    data class Data(val deepLinkQrCode: Bitmap) : DeepLinkQrResult()

    data class Error(val error: ErrorMessage) : DeepLinkQrResult()
}
