/*
 * Deep-link QR states: Reset and Dismissed carry nothing; Found holds a bitmap, Failed an error.
 */
package app.invite.state

import android.graphics.Bitmap
import app.util3.ErrorMessage

sealed class DeepLinkQrResult {
    object Reset : DeepLinkQrResult()

    object Dismissed : DeepLinkQrResult()

    data class Found(val deepLinkQrCode: Bitmap) : DeepLinkQrResult()

    data class Failed(val error: ErrorMessage) : DeepLinkQrResult()
}
