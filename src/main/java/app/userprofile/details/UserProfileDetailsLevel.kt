/*
 * Detail levels for a profile: four fixed levels, plus a variant that carries the id of the
 * profile to report.
 */
package app.userprofile.details

sealed class UserProfileDetailsLevel {
    object Minimal : UserProfileDetailsLevel()
    object Basic : UserProfileDetailsLevel()
    object Full : UserProfileDetailsLevel()
    object Extended : UserProfileDetailsLevel()
    data class OpenReport(
        val userProfileId: String,
    ) : UserProfileDetailsLevel()
}
