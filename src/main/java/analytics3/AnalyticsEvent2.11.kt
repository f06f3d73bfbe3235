package analytics3

import helpers.filterNonNullValues
import app.video.state.SortOrder

/**
 * Base of every tracked event: name is the fixed label reported, category is null unless a
 * subclass sets it, and params supplies the key/value pairs sent with it.
 */
sealed class AnalyticsEvent2(
    val name: String,
    val category: EventCategory? = null,
) {

    /**
     * Defaults to no parameters, which is what the data objects rely on since they carry no ids.
     */
    open fun params(): Map<String, String> = emptyMap()

    /**
     * Widget events take category as null, unlike the video events, so they are reported without a
     * screen-view or user-action classification.
     */
    data class WidgetUser(
        private val contentId: String,
        private val widgetId: String,
    ) : AnalyticsEvent2(
        name = "Android | News | Widget user list",
    ) {

        // Both ids are non-null String, so these keys are always present; an empty id would still
        // be sent as an empty value.
        override fun params() =
            mapOf(
                "content_id" to contentId,
                "widget_id" to widgetId,
            )
    }

    data object ChatConversationTakePicture : AnalyticsEvent2(
        name = "Android | Chat | Conversation > Send picture",
        category = EventCategory.USER_ACTION,
    )

    data class ContentCommentEdition(
        private val contentId: String,
    ) : AnalyticsEvent2(
        name = "Android | News | Comment edit",
    ) {

        override fun params() =
            mapOf(
                "content_id" to contentId,
            )
    }


    data class WidgetContentList(
        private val contentId: String,
        private val widgetId: String,
    ) : AnalyticsEvent2(
        name = "Android | News | Widget content list",
    ) {

        override fun params() =
            mapOf(
                "content_id" to contentId,
                "widget_id" to widgetId,
            )
    }

    data class VideoDetailScreen(
        private val playlistId: String? = null,
        private val videoId: String?,
    ) : AnalyticsEvent2(
        name = "Android | Video | Video detail",
        category = EventCategory.SCREEN_VIEW,
    ) {

        /**
         * Either id may be null; filterNonNullValues removes the missing keys, so a detail opened
         * without a playlist reports only video_id, and one with neither reports no parameters.
         */
        override fun params() =
            mapOf(
                "playlist_id" to playlistId,
                "video_id" to videoId,
            ).filterNonNullValues()
    }

    data class VideoDetailOpenPictureInPicture(
        private val videoId: String,
    ) : AnalyticsEvent2(
        name = "Android | Video | Video detail > Open Miniplayer",
        category = EventCategory.USER_ACTION,
    ) {

        override fun params() =
            mapOf(
                "video_id" to videoId,
            )
    }

    data class VideoDetailClosePictureInPicture(
        private val videoId: String,
    ) : AnalyticsEvent2(
        name = "Android | Video | Video detail > Close Miniplayer",
        category = EventCategory.USER_ACTION,
    ) {

        override fun params() =
            mapOf(
                "video_id" to videoId,
            )
    }

    data object VideoDetailPlaylistSeeMore : AnalyticsEvent2(
        name = "Android | Video | Video detail > See more",
        category = EventCategory.USER_ACTION,
    )

    data class VideoDetailPlaylistSelectVideo(
        private val videoId: String,
    ) : AnalyticsEvent2(
        name = "Android | Video | Video detail > Select video",
        category = EventCategory.USER_ACTION,
    ) {

        override fun params() =
            mapOf(
                "video_id" to videoId,
            )
    }

    data class VideoDetailExpandDetail(
        private val videoId: String,
    ) : AnalyticsEvent2(
        name = "Android | Video | Video detail > Expand detail",
        category = EventCategory.USER_ACTION,
    ) {

        override fun params() =
            mapOf(
                "video_id" to videoId,
            )
    }

    data class VideoDetailCollapseDetail(
        private val videoId: String,
    ) : AnalyticsEvent2(
        name = "Android | Video | Video detail > Collapse detail",
        category = EventCategory.USER_ACTION,
    ) {

        override fun params() =
            mapOf(
                "video_id" to videoId,
            )
    }

    data class VideoDetailSelectChapter(
        private val videoId: String,
    ) : AnalyticsEvent2(
        name = "Android | Video | Video detail > Select chapter",
        category = EventCategory.USER_ACTION,
    ) {

        override fun params() =
            mapOf(
                "video_id" to videoId,
            )
    }

    data class VideoGalleryScreen(
        private val siteId: String,
    ) : AnalyticsEvent2(
        name = "Android | Video | Video module",
        category = EventCategory.SCREEN_VIEW,
    ) {

        override fun params() =
            mapOf(
                "site_id" to siteId,
            )
    }

    data class VideoGalleryOpenVideoScreen(
        private val videoId: String,
    ) : AnalyticsEvent2(
        name = "Android | Video | Video module > Open Video",
        category = EventCategory.USER_ACTION,
    ) {

        override fun params() =
            mapOf(
                "video_id" to videoId,
            )
    }

    data class VideoGallerySelectSiteScreen(
        private val siteId: String,
    ) : AnalyticsEvent2(
        name = "Android | Video | Video module > Select Gallery",
        category = EventCategory.USER_ACTION,
    ) {

        override fun params() =
            mapOf(
                "site_id" to siteId,
            )
    }

    data class VideoGallerySortVideosScreen(
        private val siteId: String,
        private val sortOrder: SortOrder,
    ) : AnalyticsEvent2(
        name = "Android | Video | Video module > Sort Videos",
        category = EventCategory.USER_ACTION,
    ) {

        override fun params() =
            mapOf(
                "site_id" to siteId,
                "sort_type" to when (sortOrder) {
                    // The when is exhaustive with no else branch, so adding a SortOrder value
                    // stops compilation here until it is mapped to a sort_type string; the strings
                    // are what reporting sees, not the enum names.
                    SortOrder.VIEWED_DESC -> "most_viewed"
                    SortOrder.DATE_DESC -> "most_recent"
                },
            )
    }

    /**
     * The event name is built from the screen's category at construction, so two WebpagesScreen
     * events with different screens report under different names, for example "Android | "
     * followed by that category.
     */
    data class WebpagesScreen(
        private val analyticsScreenName: AnalyticsScreen2,
        private val moduleId: String?,
        private val moduleName: String?,
    ) : AnalyticsEvent2(
        name = "Android | ${analyticsScreenName.category}",
        category = EventCategory.SCREEN_VIEW,
    ) {

        /**
         * Null module fields are dropped rather than sent as empty values, so a screen with no
         * module yields an empty parameter map.
         */
        override fun params() =
            mapOf(
                "module_id" to moduleId,
                "module_name" to moduleName,
            ).filterNonNullValues()
    }

    data class WidgetLink(
        private val contentId: String,
        private val widgetId: String,
    ) : AnalyticsEvent2(
        name = "Android | News | Widget link list",
    ) {

        override fun params() =
            mapOf(
                "content_id" to contentId,
                "widget_id" to widgetId,
            )
    }

    /**
     * Unlike the other widget events, the like is classified as a user action.
     */
    data class WidgetContentListLike(
        private val contentId: String,
        private val widgetId: String,
    ) : AnalyticsEvent2(
        name = "Android | News | Widget content list > Like",
        category = EventCategory.USER_ACTION,
    ) {

        override fun params() =
            mapOf(
                "content_id" to contentId,
                "widget_id" to widgetId,
            )
    }
}
