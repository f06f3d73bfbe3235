package analytics3

/**
 * Sealed class representing an analytics event that can be tracked.
 */
sealed class AnalyticsEvent {
    /** The legacy content screen's events: a user's profile or a media opened, the content saved or unsaved from [source]. */
    object UserProfileOpened : AnalyticsEvent()
    object MediaOpened : AnalyticsEvent()
    data class ContentSaved(val source: String) : AnalyticsEvent()
    data class ContentUnsaved(val source: String) : AnalyticsEvent()
}

/** The social network sign-in's page views (SocialNetworkSignInActivity): opened, and the account linked. */
object SignInPage : AnalyticsEvent()

object SignInDonePage : AnalyticsEvent()

/** The sharer's page views (SocialSharerActivity): opened, and the message shared. */
object SharerOpenedEvent : AnalyticsEvent()

object IdentityProviderTypeLocalDataSource : AnalyticsEvent()
