/*
 * Represents the outcome of resolving a region: success wraps a SynRegion, failure holds an error
 * code plus optional message and detail text. Both variants use value equality backed by a
 * matching hashCode.
 */
package app.login.otp

import domain.SynRegion

sealed class SynResult {
    class SynSuccess(val synType: SynRegion) : SynResult() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SynSuccess) return false
            return synType == other.synType
        }

        override fun hashCode(): Int {
            // Equality rests only on synType, so hashing it alone keeps equal successes in the
            // same hash bucket.
            return synType.hashCode()
        }

        override fun toString(): String = "Success(synType=$synType)"
    }

    class SynFailure(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) :
        SynResult() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SynFailure) return false

            if (errorCode != other.errorCode) return false
            if (errorMsg != other.errorMsg) return false
            if (errorInfo != other.errorInfo) return false

            return true
        }

        override fun hashCode(): Int {
            var result = errorCode.hashCode()
            // Fields are folded with a multiplier of 31, and a null text contributes 0.
            result = 31 * result + (errorMsg?.hashCode() ?: 0)
            result = 31 * result + (errorInfo?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "Error(errorCode=$errorCode, errorMsg=$errorMsg, errorInfo=$errorInfo)"
    }
}
