/*
 * Wraps one optional link string for login; null when none is set.
 */
package app.customer

data class MobileLoginConfiguration(
    val linkDocHowToLogin: String?
)
