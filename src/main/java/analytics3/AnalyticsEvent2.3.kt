package analytics3

import app.content13.RenderingType
import app.content13.Visibility
import app.helpers.NonNullMaps
import app.analytics.mapper.GroupLabels

/**
 * Base for analytics events: name is the reported event name, category is null unless a subclass
 * sets it, and params() returns null for events that carry no parameters.
 */
sealed class AnalyticsEvent2(
    val name: String,
    val category: EventCategory? = null
) {
    open fun params(): Map<String, Any?>? = null

    // #region All events

    data object ChatUpdateGroupName : AnalyticsEvent2(
        name = "Android | Chat | Edit Conversation",
    )

    // #endregion

    // #region Communities

    data class CommunityDetailsFollow(
        private val communityId: String,
        private val privacy: Visibility?,
        private val renderingType: RenderingType,
    ) : AnalyticsEvent2(
        name = "Android | Communities | Community details > Follow",
        category = EventCategory.USER_ACTION,
    ) {
        override fun params(): Map<String, Any?> {
            // filterNonNullValues drops the community_privacy entry when privacy is null, so the
            // event reports no privacy key rather than one with a null value. The Map<String,
            // Any?> return type still allows nulls to callers.
            return NonNullMaps.filterNonNullValues(
                mapOf(
                    "community_id" to communityId,
                    "community_privacy" to privacy?.let { GroupLabels.visibilityName(it) },
                    "rendering_type" to GroupLabels.groupTypeName(renderingType),
                )
            )
        }
    }

    data class CommunityDetailsAskToJoin(
        private val communityId: String,
        private val privacy: Visibility?,
        private val renderingType: RenderingType,
    ) : AnalyticsEvent2(
        name = "Android | Communities | Community details > Ask to join",
        category = EventCategory.USER_ACTION,
    ) {
        override fun params(): Map<String, Any?> {
            // Same parameter set as CommunityDetailsFollow; a null privacy removes
            // community_privacy from the result.
            return NonNullMaps.filterNonNullValues(
                mapOf(
                    "community_id" to communityId,
                    "community_privacy" to privacy?.let { GroupLabels.visibilityName(it) },
                    "rendering_type" to GroupLabels.groupTypeName(renderingType),
                )
            )
        }
    }

    data class CommunityDetailsNotificationsEnable(
        private val communityId: String,
        private val privacy: Visibility?,
        private val renderingType: RenderingType,
    ) : AnalyticsEvent2(
        name = "Android | Communities | Community details > Enable notifications",
        category = EventCategory.USER_ACTION,
    ) {
        override fun params(): Map<String, Any?> {
            // A null privacy leaves only community_id and rendering_type, as in the other
            // community detail events.
            return NonNullMaps.filterNonNullValues(
                mapOf(
                    "community_id" to communityId,
                    "community_privacy" to privacy?.let { GroupLabels.visibilityName(it) },
                    "rendering_type" to GroupLabels.groupTypeName(renderingType),
                )
            )
        }
    }

    data class CommunityDetailsNotificationsDisable(
        private val communityId: String,
        private val privacy: Visibility?,
        private val renderingType: RenderingType,
    ) : AnalyticsEvent2(
        name = "Android | Communities | Community details > Disable notifications",
        category = EventCategory.USER_ACTION,
    ) {
        override fun params(): Map<String, Any?> {
            // Keys and label mapping match CommunityDetailsNotificationsEnable, so the enable and
            // disable events can be compared by the same fields.
            return NonNullMaps.filterNonNullValues(
                mapOf(
                    "community_id" to communityId,
                    "community_privacy" to privacy?.let { GroupLabels.visibilityName(it) },
                    "rendering_type" to GroupLabels.groupTypeName(renderingType),
                )
            )
        }
    }

    data class CommunityDetailsContributeTap(
        private val communityId: String,
        private val renderingType: RenderingType,
    ) : AnalyticsEvent2(
        name = "Android | Communities | Community details > Contribution",
        category = EventCategory.USER_ACTION,
    ) {
        /**
         * No privacy here, and both values are non-null, so the filter never removes an entry from
         * this map.
         */
        override fun params(): Map<String, Any?> {
            return NonNullMaps.filterNonNullValues(
                mapOf(
                    "community_id" to communityId,
                    "rendering_type" to GroupLabels.groupTypeName(renderingType),
                )
            )
        }
    }

    data class CommunityDetailsNavigationSubLevel(
        private val communityId: String,
        private val entryId: String?,
    ) : AnalyticsEvent2(
        name = "Android | Communities | Community details | Sub level",
        category = EventCategory.USER_ACTION,
    ) {
        override fun params(): Map<String, Any?> {
            // entryId is nullable, so when it is null the map holds only community_id. The key is
            // camelCase, unlike community_id.
            return NonNullMaps.filterNonNullValues(
                mapOf(
                    "community_id" to communityId,
                    "entryId" to entryId,
                )
            )
        }
    }

    /**
     * value is the string sent in the entryType parameter, so changing a value changes what is
     * reported, while renaming a constant does not.
     */
    enum class CommunityEntryType(
        val value: String,
    ) {
        COMMUNITY("community"),
        CONTENT("content"),
        ARTICLE("article"),
        DIRECTORY("directory"),
        LINK("link"),
        SECTION("section"),
    }

    data class CommunityDetailsNavigationSubLevelEntryLink(
        private val communityId: String,
        private val entryType: CommunityEntryType,
        private val entryUrl: String,
    ) : AnalyticsEvent2(
        name = "Android | Communities | Community details | Sub level > Open Link",
        category = EventCategory.USER_ACTION,
    ) {
        override fun params(): Map<String, Any?> {
            // Every value is non-null here; entryType goes out as its value string rather than the
            // enum name, for example ARTICLE becomes "article".
            return NonNullMaps.filterNonNullValues(
                mapOf(
                    "community_id" to communityId,
                    "entryType" to entryType.value,
                    "entryUrl" to entryUrl,
                )
            )
        }
    }

    data class CommunityDetailsNavigationSubLevelEntryPage(
        private val communityId: String,
        private val entryType: CommunityEntryType,
        private val entryId: String,
    ) : AnalyticsEvent2(
        name = "Android | Communities | Community details | Sub level > Open Page",
        category = EventCategory.USER_ACTION,
    ) {
        /**
         * Same shape as the link event, but with entryId in place of entryUrl. entryId is non-null
         * here, unlike in CommunityDetailsNavigationSubLevel.
         */
        override fun params(): Map<String, Any?> {
            return NonNullMaps.filterNonNullValues(
                mapOf(
                    "community_id" to communityId,
                    "entryType" to entryType.value,
                    "entryId" to entryId,
                )
            )
        }
    }

    // #endregion
}
