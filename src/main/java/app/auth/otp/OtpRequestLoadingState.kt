/*
 * Loading state of the OTP request that MagicLinkEmailState holds: idle, loading, or one of two
 * errors.
 */
package app.auth.otp

sealed class OtpRequestLoadingState {

    object Idle : OtpRequestLoadingState() {
        override fun toString(): String {
            return super.toString() + ".Idle"
        }
    }

    object Loading : OtpRequestLoadingState() {
        override fun toString(): String {
            return super.toString() + ".Loading"
        }
    }

    sealed class Error : OtpRequestLoadingState() {

        data object Unauthorized : Error() {
            override fun toString(): String {
                return super.toString() + ".Unauthorized"
            }
        }

        data object ErrorGeneric : Error() {
            override fun toString(): String {
                return super.toString() + ".ErrorGeneric"
            }
        }
    }

    /**
     * Base name that each subclass's toString reaches through super. Idle prints
     * OtpRequestLoadingState.Idle, and Error.Unauthorized prints
     * OtpRequestLoadingState.Unauthorized, because Error adds no name of its own.
     */
    override fun toString(): String {
        return "OtpRequestLoadingState"
    }
}
