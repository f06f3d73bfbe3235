/*
 * Levels held by MagicLinkState, which starts at SendEmail; the other levels carry a flag or an
 * email.
 */
package app.auth.login

sealed class MagicLinkLevel {
    data object SendEmail : MagicLinkLevel()

    data class Finished(
        val fromUp: Boolean,
    ) : MagicLinkLevel()

    data class SucceedInfo(
        val email: String,
    ) : MagicLinkLevel()
}
