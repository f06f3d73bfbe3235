/*
 * OTP link for a user, paired with the Timestamp at which it expires.
 */
package app.user2

import app.time.Timestamp

data class UserOtp(val otpUrl: String, val expiresAt: Timestamp)
