/*
 * Carries a possibly null registration token into the store as a DebugInfoAction.
 */
package app.debug

internal data class OnRegistrationToken(val registrationToken: String?) : DebugInfoAction
