/*
 * Builds the starting ValreZaState for a mode, with no url, the OTP URL idle, the deep link, QR
 * code and share dismissed, and the copy state set to Confirm.
 */
package app.invite.state

import app.invite.mode.InviteMode

/**
 * Kotlin code calls this as ValreZaStateFactory(mode) through the invoke operator.
 */
object ValreZaStateFactory {

    /**
     * The JvmName lets Java callers write ValreZaStateFactory.create(mode) instead of
     * invoke.
     */
    @JvmStatic
    @JvmName("create")
    operator fun invoke(mode: InviteMode): ValreZaState {
        return ValreZaState(
            mode = mode,
            url = null,
            otpUrlState = OtpUrlState.Idle,
            deepLinkUrlState = DeepLinkResult.Dismissed,
            deepLinkQrCodeState = DeepLinkQrResult.Dismissed,
            deepLinkCopyState = ScreenEvent.Confirm,
            deepLinkShareState = ShareAction.Dismissed,
        )
    }
}
