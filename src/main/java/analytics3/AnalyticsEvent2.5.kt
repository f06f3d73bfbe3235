package analytics3

import app.helpers.NonNullMaps
import util.MapUtils

/**
 * Each subtype fixes its event name string at construction, so renaming a subclass or property
 * never changes what is reported; only editing the string literal or a map key does.
 */
sealed class AnalyticsEvent2(
    private val name: String,
    category: EventCategory? = null
) {

    data object CommunityFeedTapToRefresh :
        AnalyticsEvent2("Android | Communities | Community feed > Tap to refresh", EventCategory.USER_ACTION)

    /**
     * No category is passed here, so this event falls back to the null default, unlike the tap and
     * like events that pass USER_ACTION.
     */
    data object CommunityFeedEmpty : AnalyticsEvent2("Android | Communities | Community feed empty")

    data class CommunityFeedPostLike(
        val postId: String,
    ) : AnalyticsEvent2("Android | Communities | Community feed > Like", EventCategory.USER_ACTION) {
        override fun params(): Map<String, Any> = MapUtils.singletonMap("post_id" to postId)
    }

    data class CommunityFeedEventLike(
        val eventId: String,
    ) : AnalyticsEvent2("Android | Community feed | Event > Like", EventCategory.USER_ACTION) {
        override fun params(): Map<String, Any> = MapUtils.singletonMap("event_id" to eventId)
    }

    /**
     * playlistId and videoId may be null while communityId and postId may not, so the map passed
     * to filterNonNullValues can hold nulls only under the first two keys.
     */
    data class CommunityFeedPlayVideoOpen(
        val playlistId: String?,
        val videoId: String?,
        val communityId: String,
        val postId: String
    ) : AnalyticsEvent2(
        "Android | Communities | Community feed > Open Play video",
        EventCategory.USER_ACTION
    ) {
        /**
         * The return type is Map<String, Any>, without nullable values, so whatever
         * filterNonNullValues returns must fit that type even though the map built inside it holds
         * nullable values.
         */
        override fun params(): Map<String, Any> = NonNullMaps.filterNonNullValues(
            MapUtils.mapOf(
                "playlist_id" to playlistId,
                "video_id" to videoId,
                "community_id" to communityId,
                "post_id" to postId
            )
        )
    }
    data class CommunityFeedEventRegister(
        val eventId: String,
    ) : AnalyticsEvent2("Android | Communities | Community feed > Register", EventCategory.USER_ACTION) {
        override fun params(): Map<String, Any> = MapUtils.singletonMap("event_id" to eventId)
    }
    data class CommunityFeedEventUnregister(
        val eventId: String,
    ) : AnalyticsEvent2("Android | Communities | Community feed > Unregister", EventCategory.USER_ACTION) {
        override fun params(): Map<String, Any> = MapUtils.singletonMap("event_id" to eventId)
    }
    data object CommunityFeedExtendedCommunityTap :
        AnalyticsEvent2("Android | Communities | Community feed > Extended community tap", EventCategory.USER_ACTION)

    data object CommunityFeedReducedCommunityTap :
        AnalyticsEvent2("Android | Communities | Community feed > Reduced community tap", EventCategory.USER_ACTION)

    /**
     * Keys do not mirror property names: communityTab goes under "communities_tab", searchStatus
     * under "status" and keyword under "keywords". Keep these keys identical across the Community
     * list and Discover events that share them.
     */
    data class CommunityListFollow(
        val communityTab: String,
        val searchId: String?,
        val searchStatus: String?,
        val keyword: String?,
        val resultsCount: String?,
        val communityId: String?,
    ) : AnalyticsEvent2("Android | Communities | Community list > Follow", EventCategory.USER_ACTION) {
        /**
         * resultsCount is carried as a String rather than a number, so the count is reported in
         * whatever textual form the caller built.
         */
        override fun params(): Map<String, Any?> {
            return NonNullMaps.filterNonNullValues(
                MapUtils.mapOf(
                    "communities_tab" to communityTab,
                    "search_id" to searchId,
                    "status" to searchStatus,
                    "keywords" to keyword,
                    "results_count" to resultsCount,
                    "community_id" to communityId,
                )
            )
        }
    }

    /**
     * This carries the same fields and keys as CommunityListFollow except community_id.
     */
    data class CommunityList(
        val communityTab: String,
        val searchId: String?,
        val searchStatus: String?,
        val keyword: String?,
        val resultsCount: String?,
    ) : AnalyticsEvent2("Android | Communities | Community list", EventCategory.USER_ACTION) {
        override fun params(): Map<String, Any?> {
            return NonNullMaps.filterNonNullValues(
                MapUtils.mapOf(
                    "communities_tab" to communityTab,
                    "search_id" to searchId,
                    "status" to searchStatus,
                    "keywords" to keyword,
                    "results_count" to resultsCount,
                )
            )
        }
    }

    /**
     * Disable, Enable and Unfollow build the same six-key map, and only the event name tells them
     * apart. A key renamed in one of them should be renamed in all three.
     */
    data class CommunityFeedDiscoverNotificationsDisable(
        val communityTab: String,
        val searchId: String?,
        val searchStatus: String?,
        val keyword: String?,
        val resultsCount: String?,
        val communityId: String?,

        ) : AnalyticsEvent2("Android | Communities | Discover communities > Disable notifications", EventCategory.USER_ACTION) {
        override fun params(): Map<String, Any?> {
            return NonNullMaps.filterNonNullValues(MapUtils.mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
                "status" to searchStatus,
                "keywords" to keyword,
                "results_count" to resultsCount,
                "community_id" to communityId,
            ))
        }

    }

    data class CommunityFeedDiscoverNotificationsEnable(
        val communityTab: String,
        val searchId: String?,
        val searchStatus: String?,
        val keyword: String?,
        val resultsCount: String?,
        val communityId: String?,
        ) : AnalyticsEvent2("Android | Communities | Discover communities > Enable notifications", EventCategory.USER_ACTION) {
        override fun params(): Map<String, Any?> {
            return NonNullMaps.filterNonNullValues(MapUtils.mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
                "status" to searchStatus,
                "keywords" to keyword,
                "results_count" to resultsCount,
                "community_id" to communityId,
            ))
        }
    }

    /**
     * Unlike the other Discover events, communityTab is nullable here and no category is passed,
     * so the event gets the null default category.
     */
    data class CommunityFeedDiscoverView(
        val communityTab: String?,
        val searchId: String?,

        ) : AnalyticsEvent2("Android | Communities | Discover communities") {
        /**
         * At most two keys are sent, communities_tab and search_id, both of which may be null.
         */
        override fun params(): Map<String, Any?> {
            return NonNullMaps.filterNonNullValues(MapUtils.mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
            ))
        }
    }

    data class CommunityFeedDiscoverUnfollow(
        val communityTab: String,
        val searchId: String?,
        val searchStatus: String?,
        val keyword: String?,
        val resultsCount: String?,
        val communityId: String?,

    ) : AnalyticsEvent2("Android | Communities | Discover communities > Unfollow", EventCategory.USER_ACTION) {
        override fun params(): Map<String, Any?> {
            return NonNullMaps.filterNonNullValues(MapUtils.mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
                "status" to searchStatus,
                "keywords" to keyword,
                "results_count" to resultsCount,
                "community_id" to communityId,
            ))
        }
    }
}
