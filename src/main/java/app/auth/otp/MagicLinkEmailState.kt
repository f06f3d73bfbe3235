package app.auth.otp

import app.store3.UiState

/**
 * UiState representing the state of the magic link email screen.
 *
 * @property emailText The email input text value.
 * @property requestOtpLoadingState The loading state of the OTP token, defaults to [OtpRequestLoadingState.Idle].
 */
data class MagicLinkEmailState(
    val emailText: String = "",
    val requestOtpLoadingState: OtpRequestLoadingState = OtpRequestLoadingState.Idle,
) : UiState {

    /**
     * Prints on several lines. trimMargin removes each line's leading blanks and the '|' after
     * them.
     */
    override fun toString(): String {
        return """
    | MagicLinkEmailState [
    |  emailText: $emailText
    |  requestOtpLoadingState: $requestOtpLoadingState
    |]
    """.trimMargin()
    }
}
