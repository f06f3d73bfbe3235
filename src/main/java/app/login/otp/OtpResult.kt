/*
 * Represents an OTP request outcome: one shared success object with a fixed serial name for
 * kotlinx.serialization, or a failure holding an error code with optional message and detail text,
 * compared by value.
 */
package app.login.otp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed class OtpResult {
    @Serializable
    @SerialName("com.calvinor.core.features.login.network.ApiOtpResponse.Success")
    object OtpSuccess : OtpResult()

    class OtpFailure(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) :
        OtpResult() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OtpFailure) return false

            if (errorCode != other.errorCode) return false
            if (errorMsg != other.errorMsg) return false
            if (errorInfo != other.errorInfo) return false

            return true
        }

        override fun hashCode(): Int {
            var result = errorCode.hashCode()
            // Nullable fields hash as 0, so two failures with equal code and both texts null share
            // a hash, matching equals.
            result = 31 * result + (errorMsg?.hashCode() ?: 0)
            result = 31 * result + (errorInfo?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "Error(errorCode=$errorCode, errorMsg=$errorMsg, errorInfo=$errorInfo)"
    }
}
