package analytics3

import app.content13.ContentId
import app.content13.SpaceId
import app.spotlight.StreamId

// This file holds a section of the AnalyticsEvent2 class: the event types for
// account, app directory, chat and screen events, with their names and parameters.
// Members used here but declared in other parts of the class:
//   open fun params(): Map<String, Any?>
sealed class AnalyticsEvent2(
    open val eventName: String,
    open val category: EventCategory? = null,
) {

    /**
     * These objects pass no category, so it stays null and they send no parameters of their own
     * here.
     */
    data object ChatChannelList : AnalyticsEvent2("Android | Chat | Conversation list")
    data object ChatChannelListEmpty : AnalyticsEvent2("Android | Chat | Conversation list empty")


    /**
     * The id is sent as app_directory_id; the event name is the same for every directory.
     */
    data class AppDirectoryEntry(private val appDirectoryId: String) :
        AnalyticsEvent2("Android | App directories | Details") {

        override fun params(): Map<String, Any?> = mapOf(
            "app_directory_id" to appDirectoryId
        )
    }

    data object AppDirectory : AnalyticsEvent2("Android | App directories | List")

    /**
     * Narrows category to non-null, so every screen event carries a category, and the nested
     * groups default it to USER_ACTION.
     */
    sealed class ScreenEvent(
        override val eventName: String,
        override val category: EventCategory
    ) : AnalyticsEvent2(
        eventName,
        category
    ) {
        /**
         * Each nested group fixes one id parameter in params(), so a new subclass only has to
         * supply its id and the screen-specific name.
         */
        sealed class ArticleEvent(
            override val eventName: String,
            override val category: EventCategory = EventCategory.USER_ACTION
        ) : ScreenEvent(eventName, category) {

            abstract val articleId: ContentId.ArticleId

            override fun params(): Map<String, Any?> =
                mapOf("article_id" to articleId.id)

            /**
             * The screen name is interpolated into the event name, e.g. "Home" gives "Android |
             * Home | Article > Like"; a different screen yields a different event name.
             */
            data class Like(
                private val analyticsScreenName: String,
                override val articleId: ContentId.ArticleId
            ) : ArticleEvent(
                "Android | $analyticsScreenName | Article > Like",
            )
        }

        sealed class EventItem(
            override val eventName: String,
            override val category: EventCategory = EventCategory.USER_ACTION
        ) : ScreenEvent(eventName, category) {

            abstract val eventId: ContentId.EventId

            override fun params(): Map<String, Any?> =
                mapOf("event_id" to eventId.id)

            data class Like(
                private val analyticsScreenName: String,
                override val eventId: ContentId.EventId
            ) : EventItem(
                "Android | $analyticsScreenName | Event > Like",
            )
        }

        sealed class SpaceEvent(
            override val eventName: String,
            override val category: EventCategory = EventCategory.USER_ACTION
        ) : ScreenEvent(eventName, category) {

            abstract val spaceId: SpaceId

            override fun params(): Map<String, Any?> =
                mapOf("space_id" to spaceId.id)

            /**
             * Follow and Unfollow, like the notification toggles below, differ only by name; all
             * four send the same space_id parameter.
             */
            data class Follow(
                private val analyticsScreenName: String,
                override val spaceId: SpaceId
            ) : SpaceEvent("Android | $analyticsScreenName | Space > Follow")

            data class Unfollow(
                private val analyticsScreenName: String,
                override val spaceId: SpaceId
            ) : SpaceEvent("Android | $analyticsScreenName | Space > Unfollow")

            data class EnableNotification(
                private val analyticsScreenName: String,
                override val spaceId: SpaceId
            ) : SpaceEvent("Android | $analyticsScreenName | Space > Enable notification")

            data class DisableNotification(
                private val analyticsScreenName: String,
                override val spaceId: SpaceId
            ) : SpaceEvent("Android | $analyticsScreenName | Space > Disable notification")
        }

        sealed class ContentEvent(
            override val eventName: String,
            override val category: EventCategory = EventCategory.USER_ACTION
        ) : ScreenEvent(eventName, category) {

            abstract val contentId: ContentId.PageId

            override fun params(): Map<String, Any?> =
                mapOf("content_id" to contentId.id)

            data class Like(
                private val analyticsScreenName: String,
                override val contentId: ContentId.PageId,
                private val streamId: StreamId?,
            ) :
                ContentEvent("Android | $analyticsScreenName | Content > Like") {
                // Starts from the content_id map built by ContentEvent, so a Like always reports
                // content_id and adds stream_id only when both the StreamId and its value are
                // non-null; a null value leaves the map unchanged rather than sending a null
                // entry.
                override fun params(): Map<String, Any?> {
                    val params = super.params()
                    // The stream id is only added when one is known
                    return streamId?.value?.let { params + ("stream_id" to it) } ?: params
                }
            }
        }

        /**
         * Only blockType.value is sent as block_type; the screen name goes into the event name
         * alone.
         */
        data class BlockOpen(
            private val analyticsScreenName: String,
            private val blockType: BlockType
        ) : ScreenEvent("Android | $analyticsScreenName | Block > Open", EventCategory.USER_ACTION) {
            override fun params(): Map<String, Any?> =
                mapOf("block_type" to blockType.value)
        }

        /**
         * Unlike BlockOpen, this event does not override params(), so blockId and blockType are
         * not sent by anything shown here; its category is VIEW rather than USER_ACTION.
         */
        data class BlockViewed(
            private val analyticsScreenName: String,
            val blockId: String,
            val blockType: BlockType
        ) : ScreenEvent("Android | $analyticsScreenName | BlockViewed", EventCategory.VIEW)
    }

    data object AccountValreZa :
        AnalyticsEvent2("Android | Account > Invite my coworker", EventCategory.USER_ACTION)

    data object AccountReportCenter :
        AnalyticsEvent2("Android | Account > Report", EventCategory.USER_ACTION)

    data object ChatConversationUnmute :
        AnalyticsEvent2("Android | Chat | Conversation > Unmute", EventCategory.USER_ACTION)

}
