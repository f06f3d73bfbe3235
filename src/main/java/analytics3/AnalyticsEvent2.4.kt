package analytics3

import app.analytics.mapper.GroupLabels
import app.content13.RenderingType
import app.content13.Visibility
import app.helpers.filterNonNullValues
import util.MapUtils

// This excerpt holds the base event class with its name and category, and the
// account, app directory, chat and community event subtypes.
// Members used here, declared in other parts:
//   open val params: Map<String, Any?>
sealed class AnalyticsEvent2(
        val eventName: String,
        val category: EventCategory? = null
) {
    data object AppDirectory : AnalyticsEvent2("Android | App directories | List")
    data class AppDirectoryEntry(
            val appDirectoryId: String
    ) : AnalyticsEvent2("Android | App directories | Details") {
        /**
         * Only the directory id is sent; the list screen above carries no params of its own here.
         */
        override val params: Map<String, Any?> get() = MapUtils.singletonMapOf("app_directory_id" to appDirectoryId)
    }

    //region Accounts
    data object AccountReportCenter : AnalyticsEvent2("Android | Account > Report", EventCategory.USER_ACTION)
    data object AccountValreZa : AnalyticsEvent2("Android | Account > Invite my coworker", EventCategory.USER_ACTION)

    //endregion

    //region Chats
    data object ChatChannelList : AnalyticsEvent2("Android | Chat | Conversation list")

    data object ChatUpdateGroupName : AnalyticsEvent2("Android | Chat | Edit Conversation")

    //endregion

    //region Community

    data object CommunityFeed : AnalyticsEvent2("Android | Communities | Community feed")

    /**
     * The event name is built from section, so each subclass reports a distinct screen name, e.g.
     * "Android | Communities | Community details | File Library"; section is not kept as a
     * property.
     */
    sealed class CommunityDetails2(communityId: String, renderingType: RenderingType, section: String) : AnalyticsEvent2("Android | Communities | Community details | $section", EventCategory.SCREEN_VIEW) {
        /**
         * Copied into private properties because the data subclasses declare public fields with
         * the same names; params reads these copies.
         */
        private val communityId = communityId
        private val renderingType = renderingType
        override val params: Map<String, Any?>
            get() {
                // Entries whose value maps to null are dropped, so a render type without a group
                // label leaves only community_id in the map.
                return MapUtils.mapOfPairs("community_id" to communityId, "rendering_type" to GroupLabels.groupTypeName(renderingType)).filterNonNullValues()
            }

        /**
         * Each subtype passes a fixed section label; renaming a label changes the reported event
         * name.
         */
        data class Feed(val communityId: String, val renderingType: RenderingType) : CommunityDetails2(communityId, renderingType, "Feed")

        data class Post(val communityId: String, val renderingType: RenderingType) : CommunityDetails2(communityId, renderingType, "Post")
        data class FileLibrary(val communityId: String, val renderingType: RenderingType) : CommunityDetails2(communityId, renderingType, "File Library")
        data class Learning(val communityId: String, val renderingType: RenderingType) : CommunityDetails2(communityId, renderingType, "Learning")
        data class Calendar(val communityId: String, val renderingType: RenderingType) : CommunityDetails2(communityId, renderingType, "Calendar")
        data class Event(val communityId: String, val renderingType: RenderingType) : CommunityDetails2(communityId, renderingType, "Event")
        data class Article(val communityId: String, val renderingType: RenderingType) : CommunityDetails2(communityId, renderingType, "Article")

        data class Homepage(val communityId: String, val renderingType: RenderingType) : CommunityDetails2(communityId, renderingType, "Home page")

    }

    /**
     * Same keys as CommunityFeedDiscover plus community_id; the two must stay in step so follows
     * can be matched to the discover search that led to them.
     */
    data class CommunityFeedDiscoverFollow(
            private val communityTab: String,
            private val searchId: String?,
            private val searchStatus: String?,
            private val keyword: String?,
            private val resultsCount: String?,
            private val communityId: String?
    ) : AnalyticsEvent2("Android | Communities | Discover communities > Follow", EventCategory.USER_ACTION) {
        /**
         * Optional search fields that are null are left out of the map instead of being sent as
         * null values.
         */
        override val params: Map<String, Any?>
            get() = MapUtils.mapOfPairs("communities_tab" to communityTab,
                    "search_id" to searchId,
                    "status" to searchStatus,
                    "keywords" to keyword,
                    "results_count" to resultsCount,
                    "community_id" to communityId)
                    .filterNonNullValues()
    }

    data class CommunityFeedDiscover(
            private val communityTab: String,
            private val searchId: String?,
            private val searchStatus: String?,
            private val keyword: String?,
            private val resultsCount: String?
    ) : AnalyticsEvent2("Android | Communities | Discover communities", EventCategory.USER_ACTION) {
        override val params: Map<String, Any?>
            get() = MapUtils.mapOfPairs("communities_tab" to communityTab,
                    "search_id" to searchId,
                    "status" to searchStatus,
                    "keywords" to keyword,
                    "results_count" to resultsCount)
                    .filterNonNullValues()
    }

    /**
     * Carries no params, so every tap is counted the same regardless of community.
     */
    data object CommunityFeedContributeTap : AnalyticsEvent2("Android | Communities | Community feed > Contribution", EventCategory.USER_ACTION)

    data class CommunityFeedArticleLike(
            val articleId: String
    ) : AnalyticsEvent2("Android | Community feed | Article > Like", EventCategory.USER_ACTION) {
        override val params: Map<String, Any?> get() = MapUtils.singletonMapOf("article_id" to articleId)
    }

    data class CommunityDetailsUnfollow(
            private val communityId: String,
            private val privacy: Visibility?,
            private val renderingType: RenderingType
    ) : AnalyticsEvent2("Android | Communities | Community details > Unfollow", category = EventCategory.USER_ACTION) {
        /**
         * A null privacy yields no community_privacy key, while community_id and rendering_type
         * are always attempted.
         */
        override val params: Map<String, Any?>
            get() = MapUtils.mapOfPairs(
                    "community_id" to communityId,
                    "community_privacy" to privacy?.run { GroupLabels.visibilityName(this) },
                    "rendering_type" to GroupLabels.groupTypeName(renderingType)
            ).filterNonNullValues()

    }
}

//endregion
