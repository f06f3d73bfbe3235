package analytics3

import app.helpers.filterNonNullValues
import app.locale.nullIfBlank
import app.report3.ReportTarget
import feed.state.ReportReason

/**
 * Each subtype fixes its event name and category; category defaults to SCREEN_VIEW, so only
 * subtypes that pass USER_ACTION are tracked as user actions.
 */
sealed class AnalyticsEvent2(
    open val eventName: String,
    open val category: EventCategory = EventCategory.SCREEN_VIEW,
) {
    /**
     * Subtypes with nothing to attach keep the empty map; overrides return non-null values only,
     * so callers never see a null value.
     */
    open fun params(): Map<String, Any> = mapOf()

    data object AccountReportCenter :
        AnalyticsEvent2(eventName = "Android | Account > Report", category = EventCategory.USER_ACTION)

    data object AccountValreZa :
        AnalyticsEvent2(eventName = "Android | Account > Invite my coworker", EventCategory.USER_ACTION)

    data object SearchUser :
        AnalyticsEvent2(eventName = "Android | User directory | Search")

    data object AppDirectory :
        AnalyticsEvent2(eventName = "Android | App directories | List")

    object PostDetailsReportPost :
        AnalyticsEvent2(eventName = "Android | Communities | Post details > Report post", EventCategory.USER_ACTION)

    data object PostReportComment :
        AnalyticsEvent2(eventName = "Android | Communities | Post > Report comment")

    data object PostFormMention :
        AnalyticsEvent2(eventName = "Android | Communities | Post form > Mention", category = EventCategory.USER_ACTION)

    data class PostFormPublish(private val postId: String?) :
        AnalyticsEvent2(eventName = "Android | Communities | Post form > Publish", category = EventCategory.USER_ACTION) {
        override fun params(): Map<String, Any> {
            // A blank id is dropped like a null one, so the map either holds a non-blank "post_id"
            // or is empty.
            return postId?.nullIfBlank()?.let { mapOf("post_id" to postId) } ?: emptyMap()
        }
    }

    data object PostFormAttachVideoFromDevice :
        AnalyticsEvent2(
            eventName = "Android | Communities | Post form > Add video > Pick from device",
            category = EventCategory.USER_ACTION
        )

    data object PostFormAttachVideoFromCamera :
        AnalyticsEvent2(
            eventName = "Android | Communities | Post form > Add video > Take a video",
            category = EventCategory.USER_ACTION
        )

    data object PostFormAttachPlayVideoFromDevice :
        AnalyticsEvent2(
            eventName = "Android | Communities | Post form > Add Play video > Pick from device",
            category = EventCategory.USER_ACTION
        )

    data object PostFormAttachPlayVideoFromCamera :
        AnalyticsEvent2(
            eventName = "Android | Communities | Post form > Add Play video > Take a video",
            category = EventCategory.USER_ACTION
        )

    data object PostFormAttachVideoFromMediaLibrary :
        AnalyticsEvent2(
            eventName = "Android | Communities | Post form > Add video > Pick from media library",
            category = EventCategory.USER_ACTION
        )

    data class PostFormChangeVideoLanguage(private val videoId: String) :
        AnalyticsEvent2(
            eventName = "Android | Communities | Post form > Add video > Change video language",
            category = EventCategory.USER_ACTION
        ) {
        override fun params(): Map<String, Any> {
            return mapOf("videoId" to videoId)
        }
    }

    /**
     * Shares its event name with QuickPost; only the SCREEN_VIEW category and the smaller
     * parameter set tell the two apart.
     */
    data class QuickPostView(
        private val communityTab: String?,
        private val searchId: String?
    ) :
        AnalyticsEvent2(eventName = "Android | Communities | Quick post") {
        /**
         * Both values may be null; filterNonNullValues drops those keys so the map type stays
         * Map<String, Any>.
         */
        override fun params(): Map<String, Any> {
            return mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId
            ).filterNonNullValues()
        }
    }

    data class QuickPost(
        private val communityTab: String,
        private val searchId: String?,
        private val searchStatus: String?,
        private val keyword: String?,
        private val resultsCount: String?
    ) :
        AnalyticsEvent2(eventName = "Android | Communities | Quick post", category = EventCategory.USER_ACTION) {
        /**
         * "communities_tab" is always present because communityTab is non-null; the four optional
         * keys appear only when set.
         */
        override fun params(): Map<String, Any> {
            return mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
                "status" to searchStatus,
                "keywords" to keyword,
                "results_count" to resultsCount
            ).filterNonNullValues()
        }
    }

    data class ReportPostSubmit(private val entity: ReportTarget.Post, private val reason: ReportReason) :
        AnalyticsEvent2(eventName = "Android | Report post > Submit") {
        /**
         * The reason is turned into its tracking value with the reported post, so the value can
         * depend on the target as well as the reason.
         */
        override fun params(): Map<String, Any> {
            return mapOf(
                "post_id" to entity.resourceId,
                "reason" to reason.toTrackingParameter(entity)
            )
        }
    }

    data class ReportCommentSubmit(private val entity: ReportTarget.Comment, private val reason: ReportReason) :
        AnalyticsEvent2(eventName = "Android | Report comment > Submit") {
        override fun params(): Map<String, Any> {
            return mapOf(
                "comment_id" to entity.resourceId,
                "reason" to reason.toTrackingParameter(entity)
            )
        }
    }

    data class ReportContentSubmit(
        private val entity: ReportTarget.Content,
        private val reason: ReportReason
    ) : AnalyticsEvent2(eventName = "Android | Report content > Submit") {
        override fun params(): Map<String, Any> {
            return mapOf(
                "content_id" to entity.resourceId,
                "reason" to reason.toTrackingParameter(entity)
            )
        }
    }

    /**
     * Redeclares eventName and category as overrides so nested objects can pass them through while
     * keeping the same defaults as the parent.
     */
    sealed class SavedItems(
        override val eventName: String,
        override val category: EventCategory = EventCategory.SCREEN_VIEW
    ) : AnalyticsEvent2(eventName = eventName, category = category) {
        data object Screen : SavedItems(eventName = "Android | Saved Items")
        data object OpenEntry : SavedItems(eventName = "Android | Saved Items > Open entry", category = EventCategory.USER_ACTION)
        data object MoreActions: SavedItems(eventName = "Android | Saved Items > More actions", category = EventCategory.USER_ACTION)
        data class Delete(val count : Int = 1): SavedItems(eventName = "Android | Saved Items > Delete", category = EventCategory.USER_ACTION) {
            /**
             * The count is sent as a string, e.g. deleting three entries gives "count" to "3"; it
             * is 1 when not given.
             */
            override fun params(): Map<String, Any> = mapOf("count" to count.toString())
        }

    }

    sealed class CallToActionEvent(override val eventName: String, override val category: EventCategory) :
        AnalyticsEvent2(eventName = eventName, category = category) {

        /**
         * The screen name is placed inside the event name, e.g. "Feed" gives "Android | Feed | CTA
         * > Open", so each screen yields a distinct event name and no parameters are added.
         */
        data class Open(private val analyticsScreenName: String) :
            CallToActionEvent(
                eventName = "Android | $analyticsScreenName | CTA > Open",
                category = EventCategory.USER_ACTION
            )
    }
}
