package dashboard

/**
 * What the social dashboard screen asks of its view model.
 */
sealed class SearchChannelCommand {
    /**
     * Sent once the screen's view is made: the organisation whose shareable contents are listed,
     * the notification that opened the screen, whether any sharing platform is active, whether the
     * owner may manage shareable contents, and whether the welcome banner shows.
     */
    data class Init(
        val customer: String,
        val notificationId: String?,
        val hasSharers: Boolean,
        val hasAcceptedTerms: Boolean,
        val shouldShowBanner: Boolean,
    ) : SearchChannelCommand()

    object Refresh : SearchChannelCommand()

    /** The shown message has had its time: the next queued one shows, if any. */
    object HideSnackbar : SearchChannelCommand()

    object MarkBannerSeen : SearchChannelCommand()

    data class DismissBanner(val value: Boolean) : SearchChannelCommand()
}
