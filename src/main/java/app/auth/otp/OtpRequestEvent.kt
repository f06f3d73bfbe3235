/*
 * Actions that report the lifecycle of an OTP request: started, succeeded or failed. Failures are
 * split into an unauthorized case and a generic case, and since both classes are sealed, a when
 * over them can be exhaustive.
 */
package app.auth.otp

sealed class OtpRequestEvent : OtpAction {

    data object OnStarted : OtpRequestEvent() {
        override fun toString(): String {
            return "OnStarted"
        }
    }

    data object OnSuccess : OtpRequestEvent() {
        override fun toString(): String {
            return "OnSuccess"
        }
    }

    sealed class Failure : OtpRequestEvent() {

        data object Unauthorized : Failure() {
            override fun toString(): String {
                return "Unauthorized"
            }
        }

        data object Generic : Failure() {
            override fun toString(): String {
                return "Generic"
            }
        }
    }
}
