/*
 * Immutable UiState bundling the invite mode, a nullable url and separate status values for the
 * OTP URL, deep link, QR code, copy and share.
 */
package app.invite.state

import app.invite.mode.InviteMode
import app.store3.UiState

data class ValreZaState(
    val mode: InviteMode,
    val url: String?,
    val otpUrlState: OtpUrlState,
    val deepLinkUrlState: DeepLinkResult,
    val deepLinkQrCodeState: DeepLinkQrResult,
    val deepLinkCopyState: ScreenEvent,
    val deepLinkShareState: ShareAction,
) : UiState {

    /**
     * Produces a multi-line dump via trimMargin, and otpUrlState is left out of it.
     */
    override fun toString(): String = """
        |ValreZaState [
        |  mode: $mode
        |  url: $url
        |  deepLinkUrlState: $deepLinkUrlState
        |  deepLinkQrCodeState: $deepLinkQrCodeState
        |  deepLinkCopyState: $deepLinkCopyState
        |  deepLinkShareState: $deepLinkShareState
        |]
    """.trimMargin()
}
