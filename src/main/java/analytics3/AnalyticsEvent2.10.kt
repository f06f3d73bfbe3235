package analytics3

import t41.MapUtils

// Analytics events, each with its event name, category and optional params.
sealed class AnalyticsEvent2(
    private val name: String,
    private val eventType: EventCategory = EventCategory.SCREEN_VIEW
) {

    /**
     * Sign-in variants are separate events with no parameters, so the method is told apart by name
     * alone.
     */
    data object SignedIn : AnalyticsEvent2("Android | Connexion > Signed in")
    data object SignedInOtp : AnalyticsEvent2("Android | Connexion > Signed in with OTP")
    data object SignedInQrCode : AnalyticsEvent2("Android | Connexion > Signed in with QR code")
    data object SignedInMagicLink : AnalyticsEvent2("Android | Connexion > Signed in with magic link")

    data object AccountValreZa :
        AnalyticsEvent2("Android | Account > Invite my coworker", EventCategory.USER_ACTION)

    data object AccountReportCenter : AnalyticsEvent2("Android | Account > Report", EventCategory.USER_ACTION)

    data object ChatCreateGroupName : AnalyticsEvent2("Android | Chat | New Conversation | Group name")

    /**
     * Re-declares name and eventType so the overrides below can read them, because the base class
     * keeps its own copies private; the same pattern recurs in ContentStreamEvent and
     * CommunityShareEvent.
     */
    sealed class ShortcutEvent(private val name: String, private val eventType: EventCategory) :
        AnalyticsEvent2(name, eventType) {
        /**
         * Overrides eventName and category with the values passed to this subclass, so they come
         * from the constructor arguments rather than from the base class fields.
         */
        override val eventName: String
            get() = name
        override val category: EventCategory
            get() = eventType

        /**
         * The screen name is placed inside the event name, so each screen yields its own event,
         * for example "Android | Home | Shortcuts > Open" for "Home".
         */
        data class Open(private val analyticsScreenName: String) :
            ShortcutEvent("Android | $analyticsScreenName | Shortcuts > Open", EventCategory.USER_ACTION)
    }

    sealed class ContentStreamEvent(private val name: String, private val eventType: EventCategory) :
        AnalyticsEvent2(name, eventType) {
        override val eventName: String
            get() = name
        override val category: EventCategory
            get() = eventType

        /**
         * Swipe and ShowAll carry the same stream_id parameter and differ only in the action part
         * of the name.
         */
        data class Swipe(private val analyticsScreenName: String, private val streamId: String) :
            ContentStreamEvent(
                "Android | $analyticsScreenName | Content stream > Swipe",
                EventCategory.USER_ACTION
            ) {
            override fun params(): Map<String, Any> {
                return MapUtils.singleEntryMapOf("stream_id" to streamId)
            }
        }

        data class ShowAll(private val analyticsScreenName: String, private val streamId: String) :
            ContentStreamEvent(
                "Android | $analyticsScreenName | Content stream > Show all",
                EventCategory.USER_ACTION
            ) {
            override fun params(): Map<String, Any> {
                return MapUtils.singleEntryMapOf("stream_id" to streamId)
            }
        }

        data class ContentOpen(
            private val analyticsScreenName: String,
            private val streamId: String,
            private val contentId: String
        ) :
            ContentStreamEvent(
                "Android | $analyticsScreenName | Content stream | Content > Open",
                EventCategory.USER_ACTION
            ) {
            override fun params(): Map<String, Any> {
                // Both ids are sent as separate keys, so both must be supplied; an empty id is
                // still sent as an empty value.
                return MapUtils.mapOf(
                    "stream_id" to streamId,
                    "content_id" to contentId
                )
            }
        }
    }

    /**
     * Unlike the other nested groups, the category defaults to SCREEN_VIEW, so only the entries
     * that pass USER_ACTION are recorded as actions.
     */
    sealed class CommunityShareEvent(
        private val name: String,
        private val eventType: EventCategory = EventCategory.SCREEN_VIEW
    ) : AnalyticsEvent2(name, eventType) {
        override val eventName: String
            get() = name
        override val category: EventCategory
            get() = eventType

        object ShareInCommunityScreen :
            CommunityShareEvent("Android | Communities | Post details | Share in a community")

        object ShareInCommunityAction :
            CommunityShareEvent("Android | Communities | Post details > Share in a community", EventCategory.USER_ACTION)

        /**
         * communityIds is a single String sent under one key, so several communities have to be
         * joined into one value before this event is built.
         */
        data class PostShared(private val communityIds: String) :
            CommunityShareEvent("Android | Communities | Post details > Share in a community > Post shared", EventCategory.USER_ACTION) {
            override fun params(): Map<String, Any> {
                return MapUtils.singleEntryMapOf("community_ids" to communityIds)
            }
        }
    }

    data object UserDirectory : AnalyticsEvent2("Android | User directory")

    data class UserProfile(private val userProfileId: String) : AnalyticsEvent2("Android | User profile") {
        override fun params(): Map<String, Any> {
            return MapUtils.singleEntryMapOf("user_profile_id" to userProfileId)
        }
    }

    /**
     * The category is a constructor argument that defaults to USER_ACTION, while the name passed
     * to the base class leaves the base category at SCREEN_VIEW; the override below makes the
     * argument win.
     */
    data class UserProfileFollow(private val eventType: EventCategory = EventCategory.USER_ACTION) :
        AnalyticsEvent2("Android | User profile -> Follow") {
        override val category: EventCategory
            get() = eventType
    }

    data class UserProfileUnfollow(private val eventType: EventCategory = EventCategory.USER_ACTION) :
        AnalyticsEvent2("Android | User profile -> Unfollow") {
        override val category: EventCategory
            get() = eventType
    }

    data object StreamList : AnalyticsEvent2("Android | News | Stream list")

    data class StreamListContentLike(private val contentId: String) :
        AnalyticsEvent2("Android | News | Stream list > Like", EventCategory.USER_ACTION) {
        override fun params(): Map<String, Any> {
            return MapUtils.singleEntryMapOf("content_id" to contentId)
        }
    }

    data class StreamContentList(private val streamId: String) :
        AnalyticsEvent2("Android | News | Stream content list") {
        override fun params(): Map<String, Any> {
            return MapUtils.singleEntryMapOf("stream_id" to streamId)
        }
    }

    data class GarriLioSignIn(private val socialNetwork: SocialNetwork) :
        AnalyticsEvent2("Android | Social Advocacy | Connector") {
        override fun params(): Map<String, Any> {
            // Sends the network's value field rather than the enum name, so renaming an enum
            // constant leaves the reported value unchanged.
            return MapUtils.singleEntryMapOf("social_network" to socialNetwork.value)
        }
    }

    data class GarriLioSharer(private val socialNetwork: SocialNetwork) :
        AnalyticsEvent2("Android | Social Advocacy | Sharer") {
        override fun params(): Map<String, Any> {
            return MapUtils.singleEntryMapOf("social_network" to socialNetwork.value)
        }
    }

    data object GarriLioDashboard : AnalyticsEvent2("Android | Social Advocacy | Dashboard")

    data object GarriLioSocialNetworkPicker :
        AnalyticsEvent2("Android | Social Advocacy | Social network picker")
}
