/*
 * Actions raised by user input on the email screen: editing the email text, pressing up,
 * validating, and acknowledging a shown request error; each singleton prints only its own name.
 */
package app.auth.otp

sealed class OtpInputAction : OtpAction {

    data class OnEmailTextChanged(
        val email: String,
    ) : OtpInputAction()

    data object OnUpPressed : OtpInputAction() {
        override fun toString(): String {
            return "OnUpPressed"
        }
    }

    data object OnValidate : OtpInputAction() {
        override fun toString(): String {
            return "OnValidate"
        }
    }

    data object OnOtpRequestErrorHandled : OtpInputAction() {
        override fun toString(): String {
            return "OnOtpRequestErrorHandled"
        }
    }
}
