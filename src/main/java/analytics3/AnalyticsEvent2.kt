/*
 * Describes analytics events as a sealed hierarchy: each object or class fixes a tracking name and
 * a category (screen view unless user action or view is given), and params() returns a map of
 * extra values built from its fields. The base params() returns the params property, so a subclass
 * supplies its values by overriding either one. Nested sealed groups build their names around a
 * screen name passed in, and their leaves share one parameter layout. Optional values go through
 * filterNonNullValues or filterValues before the map is returned. Data classes and data objects
 * use their generated equality; other classes define their own equals or fall back to comparing
 * class and params().
 */
package analytics3

import app.report3.ReportTarget
import feed.state.ReportReason
import app.content13.ContentId
import app.content13.SpaceId
import app.spotlight.StreamId
import app.content13.RenderingType
import app.content13.Visibility
import app.analytics.mapper.groupTypeName
import app.analytics.mapper.visibilityName
import app.helpers.filterNonNullValues
import enrollment.EnrollmentItemOrigin
import app.locale.nullIfBlank
import app.video.state.SortOrder

// Analytics event with its tracking name, category and extra parameters.
sealed class AnalyticsEvent2(
    private val name: String,
    category: EventCategory = EventCategory.SCREEN_VIEW,
) {

    /**
     * Holds the category given to the constructor, and the base category getter returns it.
     * Subclasses that override category, such as ScreenEvent, SavedItems, ShortcutEvent and
     * UserProfileFollow, report their own value instead of this one.
     */
    private val eventCategory: EventCategory = category

    /**
     * Returns the constructor name unchanged. The getter is open so that nested groups can declare
     * eventName as a constructor property of their own. This string is the name the event is
     * tracked under, so editing it changes which series the event is counted in.
     */
    open val eventName: String get() = name

    /**
     * Open for the same reason as eventName. When the constructor gets no category, this returns
     * SCREEN_VIEW, which is the default for most events below.
     */
    open val category: EventCategory get() = eventCategory

    /**
     * Events with no extra data send an empty map; some events give their parameters as this
     * property, which params() returns.
     */
    open val params: Map<String, Any?> get() = mapOf()

    /**
     * Equality, hashCode and toString in this class all read this function, not the property. A
     * subclass that overrides only params() leaves the property as an empty map. For example,
     * ContentDetails.params returns an empty map while ContentDetails.params() returns content_id,
     * so callers should read params(). If a subclass overrode both, its params() result would be
     * the one used.
     */
    open fun params(): Map<String, Any?> = params

    /**
     * This equals runs only for subclasses that supply no equality of their own. Data classes and
     * data objects generate equals from their own constructor properties, so in practice this body
     * serves plain objects such as ContentDetailsShareVia. The name is not compared, only the
     * runtime class and the params() maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass, rather than using an is-check, means an instance of a subclass
        // never equals an instance of its parent class, even when their params match. This keeps
        // equals symmetric.
        if (javaClass != other?.javaClass) return false

        other as AnalyticsEvent2

        if (params() != other.params()) return false

        return true
    }

    /**
     * Built only from params(), which matches equals above: two events that are equal there have
     * equal params maps, and so equal hashes.
     */
    override fun hashCode(): Int {
        return params().hashCode()
    }

    /**
     * For example, ContentDetailsShareVia prints "Android | News | Content details > Share via: {
     * {} }", because its params() map is empty and an empty map prints as {}. Data classes and
     * data objects replace this with their generated text.
     */
    override fun toString(): String {
        return name + ": { " + params().toString() + " }"
    }

    /**
     * The override returns the same text that a data object generates for itself, the simple
     * object name.
     */
    data object AccountValreZa : AnalyticsEvent2("Android | Account > Invite my coworker", EventCategory.USER_ACTION) {
        override fun toString(): String = "AccountValreZa"
    }

    data object AccountReportCenter : AnalyticsEvent2("Android | Account > Report", EventCategory.USER_ACTION) {
        override fun toString(): String = "AccountReportCenter"
    }

    /**
     * AlertEvent redeclares eventName and category as constructor properties that override the
     * base getters. The same two values are also passed up to the base, so the base fields and the
     * overrides agree.
     */
    sealed class AlertEvent(
        override val eventName: String,
        override val category: EventCategory,
    ) : AnalyticsEvent2(eventName, category) {

        /**
         * The screen name is part of the event name only. For example, analyticsScreenName
         * "Search" gives "Android | Search | Alert > Open", with content_id as the only parameter.
         * The data class still compares both fields, so the same content opened from two screens
         * gives two unequal events.
         */
        data class OpenAlert(
            private val analyticsScreenName: String,
            private val contentId: String,
        ) : AlertEvent("Android | $analyticsScreenName | Alert > Open", EventCategory.USER_ACTION) {

            /**
             * The narrower return type Map<String, String?> is allowed because it is a subtype of
             * the base Map<String, Any?>.
             */
            override fun params(): Map<String, String?> = mapOf("content_id" to contentId)

            /**
             * This replaces the generated toString with the same layout, listing both constructor
             * fields.
             */
            override fun toString(): String = "OpenAlert(analyticsScreenName=$analyticsScreenName, contentId=$contentId)"
        }
    }

    data object AppDirectory : AnalyticsEvent2("Android | App directories | List") {
        override fun toString(): String = "AppDirectory"
    }

    /**
     * A plain class, so it writes its own equality on appDirectoryId. Because params() holds only
     * that id, the result matches what the base equals would give.
     */
    class AppDirectoryEntry(
        private val appDirectoryId: String
    ) : AnalyticsEvent2("Android | App directories | Details") {

        /**
         * The key is snake_case app_directory_id. AppDirectoryEntryOpen sends the same id under
         * the camel-case key appDirectoryId.
         */
        override fun params(): Map<String, String?> = mapOf(
            "app_directory_id" to appDirectoryId,
        )

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AppDirectoryEntry) return false

            if (appDirectoryId != other.appDirectoryId) return false

            return true
        }

        override fun hashCode(): Int {
            return appDirectoryId.hashCode()
        }

        override fun toString(): String {
            return "AppDirectoryEntry(appDirectoryId=$appDirectoryId)"
        }
    }

    class AppDirectoryEntryOpen(
        private val appDirectoryId: String,
        private val url: String
    ) : AnalyticsEvent2("Android | App directories | Details > Open") {

        /**
         * Both keys are camel-case here (appDirectoryId, url). A report grouped on
         * app_directory_id does not include these events.
         */
        override fun params(): Map<String, String?> = mapOf(
            "appDirectoryId" to appDirectoryId,
            "url" to url
        )

        /**
         * Equal only when both the id and the url match, which mirrors the two entries in
         * params().
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AppDirectoryEntryOpen) return false

            if (appDirectoryId != other.appDirectoryId) return false
            if (url != other.url) return false

            return true
        }

        /**
         * Combines the two fields with the multiplier 31, matching the two fields that equals
         * compares. Any field added to equals must also be added here.
         */
        override fun hashCode(): Int {
            var result = appDirectoryId.hashCode()
            result = 31 * result + url.hashCode()
            return result
        }

        override fun toString(): String {
            return "AppDirectoryEntryOpen(appDirectoryId=$appDirectoryId, url=$url)"
        }
    }

    // Maps a report reason to its tracking parameter value; blocking is never tracked.
    fun ReportReason.toTrackingParameter(entity: ReportTarget): String {
        // A member extension declared in the class body, so it can be called only where an
        // AnalyticsEvent2 is in scope, as in the three Report*Submit params(). For ERROR, the
        // value depends on the target: ERROR with a ReportTarget.Post gives "post error". Both
        // when expressions must be exhaustive, so a new ReportReason constant or ReportTarget
        // subtype has to be mapped here before the code compiles.
        return when (this) {
            ReportReason.ERROR -> when (entity) {
                is ReportTarget.Content -> "content error"
                is ReportTarget.Comment -> "comment error"
                is ReportTarget.Post -> "post error"
            }
            ReportReason.INAPPROPRIATE -> "inappropriate"
            ReportReason.PRIVACY -> "privacy"
            ReportReason.DUPLICATED -> "duplicated"
            ReportReason.OUTDATED -> "outdated"
            // The exception is thrown out of params() of ReportPostSubmit, ReportCommentSubmit or
            // ReportContentSubmit. Those events can be built with BLOCKING, but reading their
            // params() then fails.
            ReportReason.BLOCKING -> throw IllegalArgumentException("ReportReasonType.BLOCKING shouldn’t be converted to tracking parameter")
            ReportReason.OTHER -> "other"
        }
    }


    /**
     * The conversation list screen and its empty state, each with a tap that starts a new
     * conversation. None of these carries parameters.
     */
    data object ChatChannelList : AnalyticsEvent2("Android | Chat | Conversation list")
    data object ChatChannelListEmpty : AnalyticsEvent2("Android | Chat | Conversation list empty")
    data object ChatChannelListNewConversation :
        AnalyticsEvent2("Android | Chat | Conversation list > New conversation", EventCategory.USER_ACTION)
    data object ChatChannelListEmptyNewConversation :
        AnalyticsEvent2("Android | Chat | Conversation list empty > New conversation", EventCategory.USER_ACTION)

    /**
     * Chat events grouped as the conversation screen names them: NOTIFICATION_OPEN is a
     * conversation opened from its push notification.
     */
    sealed class Chat(name: String, category: EventCategory) : AnalyticsEvent2(name, category) {
        data object NOTIFICATION_OPEN :
            Chat("Android | Chat | Conversation > Open from notification", EventCategory.USER_ACTION)
    }

    /**
     * The channel search screen and the member picker of a new conversation report what they show:
     * the plain "list", a typed "query", or its "results" with their count.
     */
    data class ChatSearchConversation(
        val searchId: String,
        val status: String,
        val query: String?,
        val resultsCount: String?,
    ) : AnalyticsEvent2("Android | Chat | Search conversation") {
        /**
         * search_id and status are always present. query and results_count are nullable and pass
         * through filterNonNullValues. results_count is a String, so the caller formats the count
         * before building the event.
         */
        override fun params(): Map<String, Any?> = mapOf(
            "search_id" to searchId,
            "status" to status,
            "query" to query,
            "results_count" to resultsCount,
        ).filterNonNullValues()
    }

    /**
     * Same four-field layout as ChatSearchConversation, but keyed by session_id instead of
     * search_id, and named under "New Conversation | Select member".
     */
    data class ChatCreateConversationSelectMember(
        val sessionId: String,
        val status: String,
        val query: String?,
        val resultsCount: String?,
    ) : AnalyticsEvent2("Android | Chat | New Conversation | Select member") {
        /**
         * Same filtering as ChatSearchConversation, so a missing query or count sends no key for
         * it.
         */
        override fun params(): Map<String, Any?> = mapOf(
            "session_id" to sessionId,
            "status" to status,
            "query" to query,
            "results_count" to resultsCount,
        ).filterNonNullValues()
    }


    /**
     * Groups events whose names embed the calling screen's analytics name. Each subgroup below
     * defaults to USER_ACTION and builds params() from one abstract id, so a leaf only has to
     * override that id.
     */
    sealed class ScreenEvent(
        override val eventName: String,
        override val category: EventCategory
    ) : AnalyticsEvent2(
        eventName,
        category
    ) {
        /**
         * ArticleEvent is the article branch of ScreenEvent: params() sends articleId.id under
         * article_id. A leaf only supplies the id as an override val.
         */
        sealed class ArticleEvent(
            override val eventName: String,
            override val category: EventCategory = EventCategory.USER_ACTION
        ) : ScreenEvent(eventName, category) {

            abstract val articleId: ContentId.ArticleId

            override fun params(): Map<String, Any?> =
                mapOf("article_id" to articleId.id)

            /**
             * For example, screen name "Home" gives the name "Android | Home | Article > Like".
             * params() comes from ArticleEvent and carries only article_id.
             */
            data class Like(
                private val analyticsScreenName: String,
                override val articleId: ContentId.ArticleId
            ) : ArticleEvent(
                "Android | $analyticsScreenName | Article > Like",
            )
        }

        /**
         * The event-item branch: the same pattern as ArticleEvent, with eventId.id sent under
         * event_id.
         */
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

        /**
         * The four space actions below share space_id as their only parameter and differ only in
         * the last part of their names.
         */
        sealed class SpaceEvent(
            override val eventName: String,
            override val category: EventCategory = EventCategory.USER_ACTION
        ) : ScreenEvent(eventName, category) {

            abstract val spaceId: SpaceId

            override fun params(): Map<String, Any?> =
                mapOf("space_id" to spaceId.id)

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

        /**
         * The content branch: params() sends the page id under content_id, and Like extends that
         * map through super.
         */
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
                // Example: a streamId whose value is "s1" gives {content_id=…, stream_id=s1}. A
                // null streamId, or a null value inside it, leaves just content_id. The plus
                // operator builds a new map, so the parent's map is not changed.
                override fun params(): Map<String, Any?> {
                    val params = super.params()
                    // The stream id is only added when one is known
                    return streamId?.value?.let { params + ("stream_id" to it) } ?: params
                }
            }
        }

        /**
         * Sends the block's type through BlockType.value, not any block id, as a user action named
         * after the calling screen.
         */
        data class BlockOpen(
            private val analyticsScreenName: String,
            private val blockType: BlockType
        ) : ScreenEvent("Android | $analyticsScreenName | Block > Open", EventCategory.USER_ACTION) {
            override fun params(): Map<String, Any?> =
                mapOf("block_type" to blockType.value)
        }

        /**
         * Category VIEW. There is no params() override, so params() is empty and the tracker gets
         * only the name. blockId and blockType take part only in the generated equals, hashCode
         * and toString.
         */
        data class BlockViewed(
            private val analyticsScreenName: String,
            val blockId: String,
            val blockType: BlockType
        ) : ScreenEvent("Android | $analyticsScreenName | BlockViewed", EventCategory.VIEW)
    }

    data object ChatConversationUnmute :
        AnalyticsEvent2("Android | Chat | Conversation > Unmute", EventCategory.USER_ACTION)

    /**
     * The legacy conversation screen: its opening (one-to-one or group, with its members' ids), its
     * header and menu actions, and what a sent message carries.
     */
    data class ChatConversation(val isGroup: String, val isFavorite: String, val users: String) :
        AnalyticsEvent2("Android | Chat | Conversation") {
        /**
         * All three values are non-null Strings passed as given, so no filtering is needed. The
         * caller decides how booleans and the user list are written.
         */
        override fun params(): Map<String, Any?> = mapOf("is_group" to isGroup, "is_favorite" to isFavorite, "users" to users)
    }

    data object ChatConversationMute :
        AnalyticsEvent2("Android | Chat | Conversation > Mute", EventCategory.USER_ACTION)

    data object ChatConversationLeave :
        AnalyticsEvent2("Android | Chat | Conversation > Leave", EventCategory.USER_ACTION)

    data object ChatConversationMenuProfile :
        AnalyticsEvent2("Android | Chat | Conversation > User Profile from menu", EventCategory.USER_ACTION)

    data object ChatConversationHeaderProfile :
        AnalyticsEvent2("Android | Chat | Conversation > User Profile from header", EventCategory.USER_ACTION)

    data object ChatConversationAddImage :
        AnalyticsEvent2("Android | Chat | Conversation > Add picture", EventCategory.USER_ACTION)

    data object ChatConversationAddFile :
        AnalyticsEvent2("Android | Chat | Conversation > Add file", EventCategory.USER_ACTION)

    data class ChatConversationSendMessage(
        val hasText: Boolean,
        val hasVideo: Boolean,
        val hasImage: Boolean,
        val hasFile: Boolean,
    ) : AnalyticsEvent2("Android | Chat | Conversation > Send message", EventCategory.USER_ACTION) {
        /**
         * Unlike ChatConversation, these flags are sent as Booleans, not Strings. The map always
         * holds four keys.
         */
        override fun params(): Map<String, Any?> =
            mapOf("has_text" to hasText, "has_video" to hasVideo, "has_image" to hasImage, "has_file" to hasFile)
    }

    // #region All events

    data object ChatUpdateGroupName : AnalyticsEvent2(
        name = "Android | Chat | Edit Conversation",
    )

    /**
     * Saving the group settings screen: a new group is created, an existing one updated, each with
     * the members it is saved with.
     */
    data class ChatCreateGroupNameActionCreate(val membersCount: String, val members: String) :
        AnalyticsEvent2("Android | Chat | New Conversation | Group name > Create", EventCategory.USER_ACTION) {
        /**
         * Both values are required Strings, so a create event always sends members_count and
         * members.
         */
        override fun params(): Map<String, Any?> = mapOf("members_count" to membersCount, "members" to members)
    }

    data class ChatUpdateGroupNameActionUpdate(val membersCount: String, val members: String) :
        AnalyticsEvent2("Android | Chat | Edit Conversation > Update", EventCategory.USER_ACTION) {
        /**
         * The same two keys as ChatCreateGroupNameActionCreate; only the event name marks this as
         * an update of an existing group.
         */
        override fun params(): Map<String, Any?> = mapOf("members_count" to membersCount, "members" to members)
    }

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
        /**
         * privacy is optional. When it is null, community_privacy is null and goes through
         * filterNonNullValues, leaving community_id and rendering_type. renderingType is required
         * and is always sent through groupTypeName().
         */
        override fun params(): Map<String, Any?> {
            return mapOf(
                    "community_id" to communityId,
                    "community_privacy" to privacy?.let { it.visibilityName() },
                    "rendering_type" to renderingType.groupTypeName(),
                ).filterNonNullValues()
        }
    }

    /**
     * Same three-key layout as CommunityDetailsFollow; only the event name differs.
     */
    data class CommunityDetailsAskToJoin(
        private val communityId: String,
        private val privacy: Visibility?,
        private val renderingType: RenderingType,
    ) : AnalyticsEvent2(
        name = "Android | Communities | Community details > Ask to join",
        category = EventCategory.USER_ACTION,
    ) {
        /**
         * privacy again goes through visibilityName() only when it is present.
         */
        override fun params(): Map<String, Any?> {
            return mapOf(
                    "community_id" to communityId,
                    "community_privacy" to privacy?.let { it.visibilityName() },
                    "rendering_type" to renderingType.groupTypeName(),
                ).filterNonNullValues()
        }
    }

    /**
     * Same layout as CommunityDetailsFollow, for turning a community's notifications on.
     */
    data class CommunityDetailsNotificationsEnable(
        private val communityId: String,
        private val privacy: Visibility?,
        private val renderingType: RenderingType,
    ) : AnalyticsEvent2(
        name = "Android | Communities | Community details > Enable notifications",
        category = EventCategory.USER_ACTION,
    ) {
        override fun params(): Map<String, Any?> {
            return mapOf(
                    "community_id" to communityId,
                    "community_privacy" to privacy?.let { it.visibilityName() },
                    "rendering_type" to renderingType.groupTypeName(),
                ).filterNonNullValues()
        }
    }

    /**
     * The counterpart of CommunityDetailsNotificationsEnable, with the same three keys.
     */
    data class CommunityDetailsNotificationsDisable(
        private val communityId: String,
        private val privacy: Visibility?,
        private val renderingType: RenderingType,
    ) : AnalyticsEvent2(
        name = "Android | Communities | Community details > Disable notifications",
        category = EventCategory.USER_ACTION,
    ) {
        override fun params(): Map<String, Any?> {
            return mapOf(
                    "community_id" to communityId,
                    "community_privacy" to privacy?.let { it.visibilityName() },
                    "rendering_type" to renderingType.groupTypeName(),
                ).filterNonNullValues()
        }
    }

    /**
     * Carries no privacy field, so its map has at most community_id and rendering_type.
     */
    data class CommunityDetailsContributeTap(
        private val communityId: String,
        private val renderingType: RenderingType,
    ) : AnalyticsEvent2(
        name = "Android | Communities | Community details > Contribution",
        category = EventCategory.USER_ACTION,
    ) {
        override fun params(): Map<String, Any?> {
            return mapOf(
                    "community_id" to communityId,
                    "rendering_type" to renderingType.groupTypeName(),
                ).filterNonNullValues()
        }
    }

    /**
     * entryId is optional and is keyed in camel-case as entryId, next to the snake_case
     * community_id.
     */
    data class CommunityDetailsNavigationSubLevel(
        private val communityId: String,
        private val entryId: String?,
    ) : AnalyticsEvent2(
        name = "Android | Communities | Community details | Sub level",
        category = EventCategory.USER_ACTION,
    ) {
        override fun params(): Map<String, Any?> {
            return mapOf(
                    "community_id" to communityId,
                    "entryId" to entryId,
                ).filterNonNullValues()
        }
    }

    /**
     * value is the string sent as entryType by the two sub-level entry events below. It uses the
     * same six strings as DocumentNodeType, but it is a separate type.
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

    /**
     * All three fields are non-null, so filterNonNullValues has nothing to remove here. entryType
     * is sent through its value string.
     */
    data class CommunityDetailsNavigationSubLevelEntryLink(
        private val communityId: String,
        private val entryType: CommunityEntryType,
        private val entryUrl: String,
    ) : AnalyticsEvent2(
        name = "Android | Communities | Community details | Sub level > Open Link",
        category = EventCategory.USER_ACTION,
    ) {
        override fun params(): Map<String, Any?> {
            return mapOf(
                    "community_id" to communityId,
                    "entryType" to entryType.value,
                    "entryUrl" to entryUrl,
                ).filterNonNullValues()
        }
    }

    /**
     * Like the link variant, but the entry is sent as entryId instead of a URL.
     */
    data class CommunityDetailsNavigationSubLevelEntryPage(
        private val communityId: String,
        private val entryType: CommunityEntryType,
        private val entryId: String,
    ) : AnalyticsEvent2(
        name = "Android | Communities | Community details | Sub level > Open Page",
        category = EventCategory.USER_ACTION,
    ) {
        override fun params(): Map<String, Any?> {
            return mapOf(
                    "community_id" to communityId,
                    "entryType" to entryType.value,
                    "entryId" to entryId,
                ).filterNonNullValues()
        }
    }

    //endregion

    //region Community

    data object CommunityFeed : AnalyticsEvent2("Android | Communities | Community feed")

    /** The space details screen, once per space that it shows (app.middleware.TrackingMiddleware). */
    data class CommunityDetails(
        private val communityId: String,
        private val privacy: Visibility?,
        private val renderingType: RenderingType,
    ) : AnalyticsEvent2("Android | Communities | Community details", EventCategory.SCREEN_VIEW) {
        /**
         * Given as the params property rather than params(). The base params() returns it, so
         * senders still get these values. privacy is mapped through visibilityName() only when
         * non-null.
         */
        override val params: Map<String, Any?>
            get() = mapOf(
                "community_id" to communityId,
                "community_privacy" to privacy?.visibilityName(),
                "rendering_type" to renderingType.groupTypeName(),
            ).filterNonNullValues()
    }

    /**
     * The section string is appended to the name. For example, Feed gives "Android | Communities |
     * Community details | Feed", FileLibrary gives "… | File Library", and Homepage gives "… |
     * Home page". params holds community_id and rendering_type for every leaf.
     */
    sealed class CommunityDetails2(communityId: String, renderingType: RenderingType, section: String) : AnalyticsEvent2("Android | Communities | Community details | $section", EventCategory.SCREEN_VIEW) {
        /**
         * These private copies are what params reads. Each leaf redeclares communityId and
         * renderingType as its own public data class properties, and those drive the generated
         * equality.
         */
        private val communityId = communityId
        private val renderingType = renderingType
        override val params: Map<String, Any?>
            get() {
                return mapOf("community_id" to communityId, "rendering_type" to renderingType.groupTypeName()).filterNonNullValues()
            }

        /**
         * All eight leaves are data classes built from the same two values; only the section
         * string passed up differs.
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
     * communityTab is required; the search fields and communityId are optional and are left out of
     * params through filterNonNullValues when null.
     */
    data class CommunityFeedDiscoverFollow(
            private val communityTab: String,
            private val searchId: String?,
            private val searchStatus: String?,
            private val keyword: String?,
            private val resultsCount: String?,
            private val communityId: String?
    ) : AnalyticsEvent2("Android | Communities | Discover communities > Follow", EventCategory.USER_ACTION) {
        override val params: Map<String, Any?>
            get() = mapOf("communities_tab" to communityTab,
                    "search_id" to searchId,
                    "status" to searchStatus,
                    "keywords" to keyword,
                    "results_count" to resultsCount,
                    "community_id" to communityId)
                    .filterNonNullValues()
    }

    /**
     * Shares its name with CommunityFeedDiscoverView but is categorised as USER_ACTION and carries
     * the search fields. The two events are told apart by category and keys.
     */
    data class CommunityFeedDiscover(
            private val communityTab: String,
            private val searchId: String?,
            private val searchStatus: String?,
            private val keyword: String?,
            private val resultsCount: String?
    ) : AnalyticsEvent2("Android | Communities | Discover communities", EventCategory.USER_ACTION) {
        override val params: Map<String, Any?>
            get() = mapOf("communities_tab" to communityTab,
                    "search_id" to searchId,
                    "status" to searchStatus,
                    "keywords" to keyword,
                    "results_count" to resultsCount)
                    .filterNonNullValues()
    }

    data object CommunityFeedContributeTap : AnalyticsEvent2("Android | Communities | Community feed > Contribution", EventCategory.USER_ACTION)

    /**
     * This name has no "Communities" segment ("Android | Community feed | Article > Like"). Its
     * parameter is given through the params property.
     */
    data class CommunityFeedArticleLike(
            val articleId: String
    ) : AnalyticsEvent2("Android | Community feed | Article > Like", EventCategory.USER_ACTION) {
        override val params: Map<String, Any?> get() = mapOf("article_id" to articleId)
    }

    data class CommunityDetailsUnfollow(
            private val communityId: String,
            private val privacy: Visibility?,
            private val renderingType: RenderingType
    ) : AnalyticsEvent2("Android | Communities | Community details > Unfollow", category = EventCategory.USER_ACTION) {
        /**
         * run here has the same effect as let in the other community events: visibilityName() is
         * called only when privacy is non-null.
         */
        override val params: Map<String, Any?>
            get() = mapOf(
                    "community_id" to communityId,
                    "community_privacy" to privacy?.run { this.visibilityName() },
                    "rendering_type" to renderingType.groupTypeName()
            ).filterNonNullValues()

    }

    /**
     * A tap to reload the community feed, with no parameters.
     */
    data object CommunityFeedTapToRefresh :
        AnalyticsEvent2("Android | Communities | Community feed > Tap to refresh", EventCategory.USER_ACTION)

    data object CommunityFeedEmpty : AnalyticsEvent2("Android | Communities | Community feed empty")

    /** The personal feed's screen (ValdeNorFragment), its content and its empty state. */
    data object FeedScreenShown : AnalyticsEvent2("Android | Personal Feed")
    data object FeedContentShown : AnalyticsEvent2("Android | Personal Feed > Content")
    data object FeedEmptyShown : AnalyticsEvent2("Android | Personal Feed empty")
    data object FeedRetry : AnalyticsEvent2("Android | Personal Feed > Tap to refresh", EventCategory.USER_ACTION)

    /**
     * The return type Map<String, Any> states that post_id is never null.
     */
    data class CommunityFeedPostLike(
        val postId: String,
    ) : AnalyticsEvent2("Android | Communities | Community feed > Like", EventCategory.USER_ACTION) {
        override fun params(): Map<String, Any> = mapOf("post_id" to postId)
    }

    /**
     * Like CommunityFeedArticleLike, this name sits under "Community feed" without the
     * "Communities" segment.
     */
    data class CommunityFeedEventLike(
        val eventId: String,
    ) : AnalyticsEvent2("Android | Community feed | Event > Like", EventCategory.USER_ACTION) {
        override fun params(): Map<String, Any> = mapOf("event_id" to eventId)
    }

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
         * The filtered map can be typed Map<String, Any> because filterNonNullValues returns a map
         * with non-null values. A post whose video has no playlist sends only video_id,
         * community_id and post_id.
         */
        override fun params(): Map<String, Any> = mapOf(
                "playlist_id" to playlistId,
                "video_id" to videoId,
                "community_id" to communityId,
                "post_id" to postId
            ).filterNonNullValues()
    }
    /**
     * event_id is the only parameter, and it is the same key used by the unregister event below.
     */
    data class CommunityFeedEventRegister(
        val eventId: String,
    ) : AnalyticsEvent2("Android | Communities | Community feed > Register", EventCategory.USER_ACTION) {
        override fun params(): Map<String, Any> = mapOf("event_id" to eventId)
    }
    /**
     * The opposite of CommunityFeedEventRegister, with the same single key.
     */
    data class CommunityFeedEventUnregister(
        val eventId: String,
    ) : AnalyticsEvent2("Android | Communities | Community feed > Unregister", EventCategory.USER_ACTION) {
        override fun params(): Map<String, Any> = mapOf("event_id" to eventId)
    }
    data object CommunityFeedExtendedCommunityTap :
        AnalyticsEvent2("Android | Communities | Community feed > Extended community tap", EventCategory.USER_ACTION)

    data object CommunityFeedReducedCommunityTap :
        AnalyticsEvent2("Android | Communities | Community feed > Reduced community tap", EventCategory.USER_ACTION)

    /**
     * The same keys as CommunityFeedDiscoverFollow, but its fields are public vals and the name
     * sits under "Community list".
     */
    data class CommunityListFollow(
        val communityTab: String,
        val searchId: String?,
        val searchStatus: String?,
        val keyword: String?,
        val resultsCount: String?,
        val communityId: String?,
    ) : AnalyticsEvent2("Android | Communities | Community list > Follow", EventCategory.USER_ACTION) {
        override fun params(): Map<String, Any?> {
            return mapOf(
                    "communities_tab" to communityTab,
                    "search_id" to searchId,
                    "status" to searchStatus,
                    "keywords" to keyword,
                    "results_count" to resultsCount,
                    "community_id" to communityId,
                ).filterNonNullValues()
        }
    }

    /**
     * Shares its name with CommunityListView but is categorised as USER_ACTION and adds status,
     * keywords and results_count.
     */
    data class CommunityList(
        val communityTab: String,
        val searchId: String?,
        val searchStatus: String?,
        val keyword: String?,
        val resultsCount: String?,
    ) : AnalyticsEvent2("Android | Communities | Community list", EventCategory.USER_ACTION) {
        override fun params(): Map<String, Any?> {
            return mapOf(
                    "communities_tab" to communityTab,
                    "search_id" to searchId,
                    "status" to searchStatus,
                    "keywords" to keyword,
                    "results_count" to resultsCount,
                ).filterNonNullValues()
        }
    }

    /**
     * The discover-screen version of turning notifications off, with the six-key layout used by
     * the list events.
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
            return mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
                "status" to searchStatus,
                "keywords" to keyword,
                "results_count" to resultsCount,
                "community_id" to communityId,
            ).filterNonNullValues()
        }

    }

    /**
     * The discover-screen version of turning notifications on, with the same six keys as the
     * disable event.
     */
    data class CommunityFeedDiscoverNotificationsEnable(
        val communityTab: String,
        val searchId: String?,
        val searchStatus: String?,
        val keyword: String?,
        val resultsCount: String?,
        val communityId: String?,
        ) : AnalyticsEvent2("Android | Communities | Discover communities > Enable notifications", EventCategory.USER_ACTION) {
        override fun params(): Map<String, Any?> {
            return mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
                "status" to searchStatus,
                "keywords" to keyword,
                "results_count" to resultsCount,
                "community_id" to communityId,
            ).filterNonNullValues()
        }
    }

    /**
     * Both fields are optional; when both are null, params() is empty. With the default
     * SCREEN_VIEW category it is the screen-view partner of CommunityFeedDiscover.
     */
    data class CommunityFeedDiscoverView(
        val communityTab: String?,
        val searchId: String?,

        ) : AnalyticsEvent2("Android | Communities | Discover communities") {
        override fun params(): Map<String, Any?> {
            return mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
            ).filterNonNullValues()
        }
    }

    /**
     * Carries the same six keys as CommunityFeedDiscoverFollow, under an Unfollow name.
     */
    data class CommunityFeedDiscoverUnfollow(
        val communityTab: String,
        val searchId: String?,
        val searchStatus: String?,
        val keyword: String?,
        val resultsCount: String?,
        val communityId: String?,

    ) : AnalyticsEvent2("Android | Communities | Discover communities > Unfollow", EventCategory.USER_ACTION) {
        override fun params(): Map<String, Any?> {
            return mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
                "status" to searchStatus,
                "keywords" to keyword,
                "results_count" to resultsCount,
                "community_id" to communityId,
            ).filterNonNullValues()
        }
    }
    data object DocumentsSubLevel : AnalyticsEvent2("Android | Documents | Sub level")

    /**
     * The node id is sent under the camel-case key nodeId, as in the other Documents events.
     */
    data class DocumentsSubLevelOpenLink(private val nodeId: String) : AnalyticsEvent2("Android | Documents | Sub level > Open Link") {
        override fun params(): Map<String, String> {
            return mapOf(
                    "nodeId" to nodeId
            )
        }
    }

    data object ContentDetailsSeeOriginal : AnalyticsEvent2("Android | News | Content details > See original", EventCategory.USER_ACTION)

    /**
     * A plain object rather than a data object, so it uses the base toString and equals. Its
     * toString prints the name followed by ": { {} }".
     */
    object ContentDetailsShareVia : AnalyticsEvent2("Android | News | Content details > Share via", EventCategory.USER_ACTION)

    object ContentDetailsOpenWebVersion : AnalyticsEvent2("Android | News | Content details > Open web version", EventCategory.USER_ACTION)

    object ContentDetailsReportContent : AnalyticsEvent2("Android | News | Content details > Report content", EventCategory.USER_ACTION)

    object ContentDetailsCopyLink : AnalyticsEvent2("Android | News | Content details > Copy link", EventCategory.USER_ACTION)

    /**
     * A screen view with content_id as its only key. Save, Unsave and Like below use the same key.
     */
    data class ContentDetails(
        val contentId: String
    ) : AnalyticsEvent2("Android | News | Content details") {
        override fun params(): Map<String, String> {
            return mapOf("content_id" to contentId)
        }
    }

    /**
     * The language string is sent exactly as given.
     */
    data class ContentDetailsTranslate(
        val language: String
    ) : AnalyticsEvent2("Android | News | Content details > Translate", EventCategory.USER_ACTION) {
        override fun params(): Map<String, String> {
            return mapOf("language" to language)
        }
    }

    /**
     * Save, Unsave and Like each send only content_id; only their names differ.
     */
    data class ContentDetailsSave(
        val contentId: String
    ) : AnalyticsEvent2("Android | News | Content details > Save", EventCategory.USER_ACTION) {
        override fun params(): Map<String, String> {
            return mapOf("content_id" to contentId)
        }
    }

    data class ContentDetailsUnsave(
        val contentId: String
    ) : AnalyticsEvent2("Android | News | Content details > Unsave", EventCategory.USER_ACTION) {
        override fun params(): Map<String, String> {
            return mapOf("content_id" to contentId)
        }
    }

    data class ContentDetailsLike(
        val contentId: String
    ) : AnalyticsEvent2("Android | News | Content details > Like", EventCategory.USER_ACTION) {
        override fun params(): Map<String, String> {
            return mapOf("content_id" to contentId)
        }
    }

    /**
     * Both video ids default to null, so a call that passes only contentId is valid.
     */
    data class ContentDetailsPlayVideoOpen(
        val playlistId: String? = null,
        val videoId: String? = null,
        val contentId: String
    ) : AnalyticsEvent2("Android | News | Content details > Open Play video", EventCategory.USER_ACTION) {
        /**
         * The !! in mapValues never throws, because filterValues has already removed every null.
         * It only narrows the value type to String to match the return type. With only contentId
         * set, one key is sent.
         */
        override fun params(): Map<String, String> {
            // Entries with a null value are left out.
            return mapOf(
                    "playlist_id" to playlistId,
                    "video_id" to videoId,
                    "content_id" to contentId
            ).filterValues { it != null }.mapValues { it.value!! }
        }
    }

    /**
     * Example: playlistId null and videoId "v" give video_id, content_id and comment_id. The
     * nullable ids are filtered out the same way as in ContentDetailsPlayVideoOpen.
     */
    data class ContentCommentPlayVideoOpen(
        val playlistId: String?,
        val videoId: String?,
        val contentId: String,
        val commentId: String
    ) : AnalyticsEvent2("Android | News | Content details > Open comment Play video", EventCategory.USER_ACTION) {
        override fun params(): Map<String, String> {
            return mapOf(
                    "playlist_id" to playlistId,
                    "video_id" to videoId,
                    "content_id" to contentId,
                    "comment_id" to commentId
            ).filterValues { it != null }.mapValues { it.value!! }
        }
    }

    /**
     * A screen-view event for the comment editor, carrying the content the comment belongs to.
     */
    data class ContentCommentEdition(
        val contentId: String
    ) : AnalyticsEvent2("Android | News | Comment edit") {
        override fun params(): Map<String, String> {
            return mapOf(
                    "content_id" to contentId
            )
        }
    }

    object ContentCommentReport : AnalyticsEvent2("Android | News | Content details > Report comment", EventCategory.USER_ACTION)

    data class CommunityListUnfollow(
        val communityTab: String,
        val searchId: String?,
        val searchStatus: String?,
        val keyword: String?,
        val resultsCount: String?,
        val communityId: String?
    ) : AnalyticsEvent2("Android | Communities | Community list > Unfollow", EventCategory.USER_ACTION) {
        /**
         * Uses filterValues plus mapValues, not filterNonNullValues, so the return type can be
         * Map<String, String>. The !! cannot fail once the nulls are gone. With searchId null and
         * everything else set, five keys are sent.
         */
        override fun params(): Map<String, String> {
            return mapOf(
                    "communities_tab" to communityTab,
                    "search_id" to searchId,
                    "status" to searchStatus,
                    "keywords" to keyword,
                    "results_count" to resultsCount,
                    "community_id" to communityId
            ).filterValues { it != null }.mapValues { it.value!! }
        }
    }

    /**
     * The same six-key filtered layout as CommunityListUnfollow, under an Enable notifications
     * name.
     */
    data class CommunityListNotificationsEnable(
        val communityTab: String,
        val searchId: String?,
        val searchStatus: String?,
        val keyword: String?,
        val resultsCount: String?,
        val communityId: String?
    ) : AnalyticsEvent2("Android | Communities | Community list > Enable notifications", EventCategory.USER_ACTION) {
        override fun params(): Map<String, String> {
            return mapOf(
                    "communities_tab" to communityTab,
                    "search_id" to searchId,
                    "status" to searchStatus,
                    "keywords" to keyword,
                    "results_count" to resultsCount,
                    "community_id" to communityId
            ).filterValues { it != null }.mapValues { it.value!! }
        }
    }

    /**
     * The same six-key filtered layout as CommunityListUnfollow, under a Disable notifications
     * name.
     */
    data class CommunityListNotificationsDisable(
        val communityTab: String,
        val searchId: String?,
        val searchStatus: String?,
        val keyword: String?,
        val resultsCount: String?,
        val communityId: String?
    ) : AnalyticsEvent2("Android | Communities | Community list > Disable notifications", EventCategory.USER_ACTION) {
        override fun params(): Map<String, String> {
            return mapOf(
                    "communities_tab" to communityTab,
                    "search_id" to searchId,
                    "status" to searchStatus,
                    "keywords" to keyword,
                    "results_count" to resultsCount,
                    "community_id" to communityId
            ).filterValues { it != null }.mapValues { it.value!! }
        }
    }

    /**
     * The screen-view partner of CommunityList: it has the same name, but the default category and
     * at most two keys.
     */
    data class CommunityListView(
        val communityTab: String?,
        val searchId: String?
    ) : AnalyticsEvent2("Android | Communities | Community list") {
        override fun params(): Map<String, String> {
            return mapOf(
                    "communities_tab" to communityTab,
                    "search_id" to searchId
            ).filterValues { it != null }.mapValues { it.value!! }
        }
    }

    data class FilterPostsOfCommunityClear(
        private val communityId: String,
    ): AnalyticsEvent2(
        name = "Android | Communities | Community details | Filter posts > Clear",
        category = EventCategory.USER_ACTION
    ) {
        /**
         * The inferred return type is Map<String, String>. The three filter-posts events share
         * this one key and differ in name and category: Clear and Filter are user actions, and the
         * screen itself is a screen view.
         */
        override fun params() = mapOf("community_id" to communityId)
    }

    data class FilterPostsOfCommunity(
        private val communityId: String,
    ): AnalyticsEvent2(
        name = "Android | Communities | Community details | Filter posts",
        category = EventCategory.SCREEN_VIEW
    ) {
        override fun params() = mapOf("community_id" to communityId)
    }

    data class FilterPostsOfCommunityValidate(
        private val communityId: String,
    ): AnalyticsEvent2(
        name = "Android | Communities | Community details | Filter posts > Filter",
        category = EventCategory.USER_ACTION
    ) {
        override fun params() = mapOf("community_id" to communityId)
    }

    /**
     * The Documents open events below are all categorised as SCREEN_VIEW, even though their names
     * use the ">" action form.
     */
    data object DocumentsTopLevel: AnalyticsEvent2(
        name = "Android | Documents | Top level",
        category = EventCategory.SCREEN_VIEW
    )

    data class DocumentsTopLevelOpenSection(
        private val nodeId: String,
    ): AnalyticsEvent2(
        name = "Android | Documents | Top level > Open Section",
        category = EventCategory.SCREEN_VIEW
    ) {
        /**
         * Only the node id is sent; sections carry no type.
         */
        override fun params() = mapOf("nodeId" to nodeId)
    }

    data class DocumentsTopLevelOpenLink(
        private val nodeId: String,
    ): AnalyticsEvent2(
        name = "Android | Documents | Top level > Open Link",
        category = EventCategory.SCREEN_VIEW
    ) {
        override fun params() = mapOf("nodeId" to nodeId)
    }

    data class DocumentsTopLevelOpenPage(
        private val nodeId: String,
        private val nodeType: DocumentNodeType
    ): AnalyticsEvent2(
        name = "Android | Documents | Top level > Open Page",
        category = EventCategory.SCREEN_VIEW
    ) {
        /**
         * Sends the node type through DocumentNodeType.value, so renaming a constant does not
         * change what is tracked.
         */
        override fun params() = mapOf(
            "nodeId" to nodeId,
            "nodeType" to nodeType.value,
        )
    }

    data class DocumentsSubLevelOpenPage(
        private val nodeId: String,
        private val nodeType: DocumentNodeType
    ): AnalyticsEvent2(
        name = "Android | Documents | Sub level > Open Page",
        category = EventCategory.SCREEN_VIEW
    ) {
        /**
         * The same two keys as DocumentsTopLevelOpenPage, under the Sub level name.
         */
        override fun params() = mapOf(
            "nodeId" to nodeId,
            "nodeType" to nodeType.value,
        )
    }

    /**
     * value is what nodeType sends. The strings repeat those of CommunityEntryType, but the two
     * types are not interchangeable.
     */
    enum class DocumentNodeType(val value: String) {
        COMMUNITY("community"),
        CONTENT("content"),
        ARTICLE("article"),
        DIRECTORY("directory"),
        LINK("link"),
        SECTION("section");
    }

    /**
     * The give-access screen and its error screen are screen views; reload, share and copy-link
     * below are user actions.
     */
    data object GiveAccessScreen: AnalyticsEvent2(
        name = "Android | Invite colleagues | Give access",
        category = EventCategory.SCREEN_VIEW
    )

    data object GiveAccessErrorScreen: AnalyticsEvent2(
        name = "Android | Invite colleagues | Give access | Error",
        category = EventCategory.SCREEN_VIEW
    )

    data object GiveAccessErrorReload: AnalyticsEvent2(
        name = "Android | Invite colleagues | Give access > Error reload",
        category = EventCategory.USER_ACTION
    )

    data object GiveAccessShareLink: AnalyticsEvent2(
        name = "Android | Invite colleagues | Give access > Share link",
        category = EventCategory.USER_ACTION
    )

    data object GiveAccessCopyLink: AnalyticsEvent2(
        name = "Android | Invite colleagues | Give access > Copy link",
        category = EventCategory.USER_ACTION
    )

    /**
     * Name and category are passed straight to the base constructor.
     */
    sealed class HistoryEvent(
        name: String,
        category: EventCategory = EventCategory.SCREEN_VIEW
    ): AnalyticsEvent2(name, category) {

        /**
         * This prints "Screen", as HomepageEvent.Screen does and as the generated toString of
         * SavedItems.Screen does, so logs alone do not tell these three apart.
         */
        data object Screen: HistoryEvent(
            name = "Android | History"
        ) {
            override fun toString(): String = "Screen"
        }

        /**
         * Categorised as USER_ACTION, while Screen keeps HistoryEvent's SCREEN_VIEW default.
         */
        data object OpenEntry: HistoryEvent(
            name = "Android | History > Open entry",
            category = EventCategory.USER_ACTION
        )
    }

    /**
     * Follows the same pattern as HistoryEvent: name and category go straight to the base, with
     * SCREEN_VIEW by default.
     */
    sealed class HomepageEvent(
        name: String,
        category: EventCategory = EventCategory.SCREEN_VIEW
    ): AnalyticsEvent2(name, category) {

        data object Screen: HomepageEvent(name = "Android | Homepage") {
            override fun toString(): String = "Screen"
        }

        /**
         * A contribution tap from the personal feed on the homepage, categorised as USER_ACTION.
         */
        data object ContributeTap: HomepageEvent(
            name = "Android | Homepage | Personal Feed > Contribution",
            category = EventCategory.USER_ACTION
        )
    }

    data object ImageGallery: AnalyticsEvent2(
        name = "Android | Image gallery",
        category = EventCategory.SCREEN_VIEW
    )

    /**
     * The invite-colleagues screens below follow the same split as the give-access ones: screens
     * are screen views, taps are user actions.
     */
    data object GarlaRiaScreen: AnalyticsEvent2(
        name = "Android | Invite colleagues",
        category = EventCategory.SCREEN_VIEW
    )

    data object ValreZaScreen: AnalyticsEvent2(
        name = "Android | Invite colleagues | Invite to download app",
        category = EventCategory.SCREEN_VIEW
    )

    data object ValreZaErrorScreen: AnalyticsEvent2(
        name = "Android | Invite colleagues | Error",
        category = EventCategory.SCREEN_VIEW
    )

    data object ValreZaErrorReload: AnalyticsEvent2(
        name = "Android | Invite colleagues > Error reload",
        category = EventCategory.USER_ACTION
    )

    data object ValreZaShareLink: AnalyticsEvent2(
        name = "Android | Invite colleagues > Share link",
        category = EventCategory.USER_ACTION
    )

    data object ValreZaCopyLink: AnalyticsEvent2(
        name = "Android | Invite colleagues > Copy link",
        category = EventCategory.USER_ACTION
    )

    /**
     * The constructor is private, so only nested types could extend JourneyEvent, but every nested
     * type here extends AnalyticsEvent2 directly. A check against JourneyEvent therefore matches
     * none of them; they are grouped only by nesting.
     */
    sealed class JourneyEvent private constructor(
        override val eventName: String,
        override val category: EventCategory
    ) : AnalyticsEvent2(eventName, category) {
        /**
         * Three journey-list states whose names differ only in the last segment, with no
         * parameters.
         */
        data object Data : AnalyticsEvent2(name = "Android | Journey list | Data")
        data object Empty : AnalyticsEvent2(name = "Android | Journey list | Empty")
        data object Error : AnalyticsEvent2(name = "Android | Journey list | Error")

        data class Detail(
            private val journeyId: String,
            private val enrollmentId: String
        ) : AnalyticsEvent2(name = "Android | Journey detail") {
            /**
             * Both ids are required and always sent, under camel-case keys.
             */
            override fun params(): Map<String, Any?> {
                return mapOf(
                    "journeyId" to journeyId,
                    "enrollmentId" to enrollmentId
                )
            }
        }

        data class ItemDetail(
            private val itemId: String,
            private val origin: EnrollmentItemOrigin?
        ) : AnalyticsEvent2(name = "Android | Journey item detail") {
            override fun params(): Map<String, Any?> {
                // An exhaustive when over the enum and null: JOURNEY gives "journey", ASSIGNMENT
                // gives "stakeholder", and null leaves from empty. For example, itemId "i1" with
                // ASSIGNMENT gives {itemId=i1, from=stakeholder}.
                val from: String? = when (origin) {
                    EnrollmentItemOrigin.JOURNEY -> "journey"
                    EnrollmentItemOrigin.ASSIGNMENT -> "stakeholder"
                    null -> null
                }

                // Entries without a value are left out.
                return mapOf(
                    "itemId" to itemId,
                    "from" to from
                )
                    .filterNonNullValues()
            }
        }

        /**
         * A plain class whose own equality and hash follow resourceId, the only value in its
         * params.
         */
        class AccessResourceDetail(private val resourceId: String) : AnalyticsEvent2(
            name = "Android | Journey item detail > Access resource detail",
            category = EventCategory.USER_ACTION
        ) {
            override fun params(): Map<String, Any?> {
                return mapOf(
                    "resourceId" to resourceId
                )
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is AccessResourceDetail) return false

                return resourceId == other.resourceId
            }

            override fun hashCode(): Int {
                return resourceId.hashCode()
            }

            override fun toString(): String {
                return "AccessResourceDetail(resourceId=$resourceId)"
            }
        }
    }

    /**
     * The More tab actions below carry no parameters and are all user actions.
     */
    data object MoreTabSignOut : AnalyticsEvent2(
        name = "Android | Account | More > Sign Out",
        category = EventCategory.USER_ACTION
    )

    data object MoreTabHelp : AnalyticsEvent2(
        name = "Android | Account | More > Help",
        category = EventCategory.USER_ACTION
    )

    data object MoreTabHistory : AnalyticsEvent2(
        name = "Android | Account | More > History",
        category = EventCategory.USER_ACTION
    )

    data object MoreTabSavedItems : AnalyticsEvent2(
        name = "Android | Account | More > Saved items",
        category = EventCategory.USER_ACTION
    )

    data object MoreTabJourneys : AnalyticsEvent2(
        name = "Android | Account | More > Journeys",
        category = EventCategory.USER_ACTION
    )

    data object MoreTabWebVersion : AnalyticsEvent2(
        name = "Android | Account | More > Web version",
        category = EventCategory.USER_ACTION
    )

    /**
     * A plain class with hand-written equality over both fields. Equal events share both the
     * notification id and the enum constant.
     */
    class NotificationCenterOpen(
        private val notificationId: String,
        private val trackedNotificationType: NotificationType
    ) : AnalyticsEvent2(
        name = "Android | Notification center > Open",
        category = EventCategory.USER_ACTION
    ) {
        /**
         * The type is sent by its value, not by its enum name. Renaming the constant leaves
         * the reported value unchanged, but changing value changes it.
         */
        override fun params() = mapOf(
            "notification_id" to notificationId,
            "notification_type" to trackedNotificationType.value
        )

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NotificationCenterOpen) return false

            if (notificationId != other.notificationId) return false
            if (trackedNotificationType != other.trackedNotificationType) return false

            return true
        }

        /**
         * Combines the id hash with the enum's hash using the multiplier 31, matching the two
         * fields compared in equals.
         */
        override fun hashCode(): Int {
            var result = notificationId.hashCode()
            result = 31 * result + trackedNotificationType.hashCode()
            return result
        }

        override fun toString(): String {
            return "NotificationCenterOpen(notificationId=$notificationId, trackedNotificationType=$trackedNotificationType)"
        }
    }

    class NotificationCenterDeleteItem(
        private val notificationId: String,
        private val trackedNotificationType: NotificationType
    ) : AnalyticsEvent2(
        name = "Android | Notification center > Delete",
        category = EventCategory.USER_ACTION
    ) {
        /**
         * The same two keys as NotificationCenterOpen, with the type sent through its value.
         */
        override fun params() = mapOf(
            "notification_id" to notificationId,
            "notification_type" to trackedNotificationType.value
        )

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NotificationCenterDeleteItem) return false

            if (notificationId != other.notificationId) return false
            if (trackedNotificationType != other.trackedNotificationType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = notificationId.hashCode()
            result = 31 * result + trackedNotificationType.hashCode()
            return result
        }

        override fun toString(): String {
            return "NotificationCenterDeleteItem(notificationId=$notificationId, trackedNotificationType=$trackedNotificationType)"
        }
    }

    data object NotificationCenterAllTab : AnalyticsEvent2(
        name = "Android | Notification center"
    ) {
        /**
         * A fixed parameter: this event always sends notifications_tab = "all".
         */
        override fun params(): Map<String, Any?> {
            return mapOf("notifications_tab" to "all")
        }
    }

    /**
     * Named under Home, unlike the other notification-center events, and carries no parameters.
     */
    data object NotificationCenter :
        AnalyticsEvent2(name = "Android | Home > Notification center")

    data object NotificationCenterDeleteAll :
        AnalyticsEvent2(name = "Android | Notification center > Delete all", category = EventCategory.USER_ACTION)

    class NotificationCenterMarkAsReadItem(
        private val notificationId: String,
        private val trackedNotificationType: NotificationType
    ) : AnalyticsEvent2(
        name = "Android | Notification center > Mark as read",
        category = EventCategory.USER_ACTION
    ) {
        /**
         * The same id-and-type pair as the other per-item notification events.
         */
        override fun params() = mapOf(
            "notification_id" to notificationId,
            "notification_type" to trackedNotificationType.value
        )

        /**
         * Hand-written equality over the same two fields as NotificationCenterOpen.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NotificationCenterMarkAsReadItem) return false

            if (notificationId != other.notificationId) return false
            if (trackedNotificationType != other.trackedNotificationType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = notificationId.hashCode()
            result = 31 * result + trackedNotificationType.hashCode()
            return result
        }

        override fun toString(): String {
            return "NotificationCenterMarkAsReadItem(notificationId=$notificationId, trackedNotificationType=$trackedNotificationType)"
        }
    }

    class NotificationCenterMarkAsUnreadItem(
        private val notificationId: String,
        private val trackedNotificationType: NotificationType
    ) : AnalyticsEvent2(
        name = "Android | Notification center > Mark as unread",
        category = EventCategory.USER_ACTION
    ) {
        /**
         * The same two keys, for marking a notification unread.
         */
        override fun params() = mapOf(
            "notification_id" to notificationId,
            "notification_type" to trackedNotificationType.value
        )

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NotificationCenterMarkAsUnreadItem) return false

            if (notificationId != other.notificationId) return false
            if (trackedNotificationType != other.trackedNotificationType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = notificationId.hashCode()
            result = 31 * result + trackedNotificationType.hashCode()
            return result
        }

        override fun toString(): String {
            return "NotificationCenterMarkAsUnreadItem(notificationId=$notificationId, trackedNotificationType=$trackedNotificationType)"
        }
    }

    class NotificationCenterItemOptionsMenu(
        private val notificationId: String,
        private val trackedNotificationType: NotificationType
    ) : AnalyticsEvent2(
        name = "Android | Notification center > Notification Actions More",
        category = EventCategory.USER_ACTION
    ) {
        /**
         * The same two keys, for opening a single notification's actions menu.
         */
        override fun params() = mapOf(
            "notification_id" to notificationId,
            "notification_type" to trackedNotificationType.value
        )

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NotificationCenterItemOptionsMenu) return false

            if (notificationId != other.notificationId) return false
            if (trackedNotificationType != other.trackedNotificationType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = notificationId.hashCode()
            result = 31 * result + trackedNotificationType.hashCode()
            return result
        }

        override fun toString(): String {
            return "NotificationCenterItemOptionsMenu(notificationId=$notificationId, trackedNotificationType=$trackedNotificationType)"
        }
    }

    /**
     * The menu for the whole notification center, with no per-item parameters, unlike
     * NotificationCenterItemOptionsMenu.
     */
    data object NotificationCenterOptionsMenu :
        AnalyticsEvent2(name = "Android | Notification center > More", category = EventCategory.USER_ACTION)

    data object NotificationCenterMarkAllAsRead : AnalyticsEvent2(
        name = "Android | Notification center > Mark all as read",
        category = EventCategory.USER_ACTION
    )

    data object MoreTab : AnalyticsEvent2(name = "Android | More tab")
    data object MediaPicker : AnalyticsEvent2(name = "Android | Media picker")
    data object SearchUser :
        AnalyticsEvent2(name = "Android | User directory | Search")

    /**
     * A plain object, so it uses the base equals and toString.
     */
    object PostDetailsReportPost :
        AnalyticsEvent2(name = "Android | Communities | Post details > Report post", EventCategory.USER_ACTION)

    data object PostReportComment :
        AnalyticsEvent2(name = "Android | Communities | Post > Report comment")

    data object PostFormMention :
        AnalyticsEvent2(name = "Android | Communities | Post form > Mention", category = EventCategory.USER_ACTION)

    data class PostFormPublish(private val postId: String?) :
        AnalyticsEvent2(name = "Android | Communities | Post form > Publish", category = EventCategory.USER_ACTION) {
        /**
         * An empty map is sent when postId is null, or when nullIfBlank returns null for it.
         * Otherwise post_id carries postId as passed in, not the value returned by nullIfBlank.
         */
        override fun params(): Map<String, Any> {
            return postId?.nullIfBlank()?.let { mapOf("post_id" to postId) } ?: emptyMap()
        }
    }

    /**
     * The video attach options below have no parameters; their names record the source (device,
     * camera or media library) and whether it is a Play video.
     */
    data object PostFormAttachVideoFromDevice :
        AnalyticsEvent2(
            name = "Android | Communities | Post form > Add video > Pick from device",
            category = EventCategory.USER_ACTION
        )

    data object PostFormAttachVideoFromCamera :
        AnalyticsEvent2(
            name = "Android | Communities | Post form > Add video > Take a video",
            category = EventCategory.USER_ACTION
        )

    data object PostFormAttachPlayVideoFromDevice :
        AnalyticsEvent2(
            name = "Android | Communities | Post form > Add Play video > Pick from device",
            category = EventCategory.USER_ACTION
        )

    data object PostFormAttachPlayVideoFromCamera :
        AnalyticsEvent2(
            name = "Android | Communities | Post form > Add Play video > Take a video",
            category = EventCategory.USER_ACTION
        )

    data object PostFormAttachVideoFromMediaLibrary :
        AnalyticsEvent2(
            name = "Android | Communities | Post form > Add video > Pick from media library",
            category = EventCategory.USER_ACTION
        )

    data class PostFormChangeVideoLanguage(private val videoId: String) :
        AnalyticsEvent2(
            name = "Android | Communities | Post form > Add video > Change video language",
            category = EventCategory.USER_ACTION
        ) {
        /**
         * videoId is sent under the camel-case key videoId.
         */
        override fun params(): Map<String, Any> {
            return mapOf("videoId" to videoId)
        }
    }

    data class QuickPostView(
        private val communityTab: String?,
        private val searchId: String?
    ) :
        AnalyticsEvent2(name = "Android | Communities | Quick post") {
        /**
         * The screen-view form: both values are optional, so the map can be empty.
         */
        override fun params(): Map<String, Any> {
            return mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId
            ).filterNonNullValues()
        }
    }

    /**
     * Shares its name with QuickPostView but is categorised as USER_ACTION and adds the search
     * fields.
     */
    data class QuickPost(
        private val communityTab: String,
        private val searchId: String?,
        private val searchStatus: String?,
        private val keyword: String?,
        private val resultsCount: String?
    ) :
        AnalyticsEvent2(name = "Android | Communities | Quick post", category = EventCategory.USER_ACTION) {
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
        AnalyticsEvent2(name = "Android | Report post > Submit") {
        /**
         * post_id comes from the post target's resourceId. reason goes through
         * toTrackingParameter, so ERROR becomes "post error" and BLOCKING throws.
         */
        override fun params(): Map<String, Any> {
            return mapOf(
                "post_id" to entity.resourceId,
                "reason" to reason.toTrackingParameter(entity)
            )
        }
    }

    data class ReportCommentSubmit(private val entity: ReportTarget.Comment, private val reason: ReportReason) :
        AnalyticsEvent2(name = "Android | Report comment > Submit") {
        /**
         * The comment form of ReportPostSubmit: ERROR becomes "comment error".
         */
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
    ) : AnalyticsEvent2(name = "Android | Report content > Submit") {
        /**
         * The content form: ERROR becomes "content error".
         */
        override fun params(): Map<String, Any> {
            return mapOf(
                "content_id" to entity.resourceId,
                "reason" to reason.toTrackingParameter(entity)
            )
        }
    }

    /**
     * Like AlertEvent, SavedItems redeclares eventName and category as constructor properties and
     * passes the same values up to the base. The default is SCREEN_VIEW.
     */
    sealed class SavedItems(
        override val eventName: String,
        override val category: EventCategory = EventCategory.SCREEN_VIEW
    ) : AnalyticsEvent2(name = eventName, category = category) {
        data object Screen : SavedItems(eventName = "Android | Saved Items")
        data object OpenEntry : SavedItems(eventName = "Android | Saved Items > Open entry", category = EventCategory.USER_ACTION)
        data object MoreActions: SavedItems(eventName = "Android | Saved Items > More actions", category = EventCategory.USER_ACTION)
        /**
         * count is sent as a String. The default 1 gives "1", and Delete(3) gives "3".
         */
        data class Delete(val count : Int = 1): SavedItems(eventName = "Android | Saved Items > Delete", category = EventCategory.USER_ACTION) {
            override fun params(): Map<String, Any> = mapOf("count" to count.toString())
        }

    }

    sealed class CallToActionEvent(override val eventName: String, override val category: EventCategory) :
        AnalyticsEvent2(name = eventName, category = category) {

        /**
         * For example, screen name "Home" gives "Android | Home | CTA > Open". No parameters are
         * sent.
         */
        data class Open(private val analyticsScreenName: String) :
            CallToActionEvent(
                eventName = "Android | $analyticsScreenName | CTA > Open",
                category = EventCategory.USER_ACTION
            )
    }

    /**
     * One sign-in event per method. None sets a category, so all are SCREEN_VIEW.
     */
    data object SignedIn : AnalyticsEvent2("Android | Connexion > Signed in")
    data object SignedInOtp : AnalyticsEvent2("Android | Connexion > Signed in with OTP")
    data object SignedInQrCode : AnalyticsEvent2("Android | Connexion > Signed in with QR code")
    data object SignedInMagicLink : AnalyticsEvent2("Android | Connexion > Signed in with magic link")

    data object ChatCreateGroupName : AnalyticsEvent2("Android | Chat | New Conversation | Group name")

    /**
     * ShortcutEvent keeps private copies of the name and category, and its overrides return those
     * copies, which are the same values passed to the base.
     */
    sealed class ShortcutEvent(private val name: String, private val eventType: EventCategory) :
        AnalyticsEvent2(name, eventType) {
        override val eventName: String
            get() = name
        override val category: EventCategory
            get() = eventType

        /**
         * The screen name appears only in the event name, which has no parameters.
         */
        data class Open(private val analyticsScreenName: String) :
            ShortcutEvent("Android | $analyticsScreenName | Shortcuts > Open", EventCategory.USER_ACTION)

        /** The shortcut management screen, and a drag that reorders its chosen shortcuts. */
        data object Manage : ShortcutEvent("Android | Shortcuts | Manage", EventCategory.SCREEN_VIEW)
        /**
         * A drag that reorders shortcuts, categorised as USER_ACTION; it has no parameters.
         */
        data object Reorder : ShortcutEvent("Android | Shortcuts | Manage > Reorder", EventCategory.USER_ACTION)
    }

    /**
     * Same arrangement as ShortcutEvent: the private copies feed the eventName and category
     * overrides.
     */
    sealed class ContentStreamEvent(private val name: String, private val eventType: EventCategory) :
        AnalyticsEvent2(name, eventType) {
        override val eventName: String
            get() = name
        override val category: EventCategory
            get() = eventType

        data class Swipe(private val analyticsScreenName: String, private val streamId: String) :
            ContentStreamEvent(
                "Android | $analyticsScreenName | Content stream > Swipe",
                EventCategory.USER_ACTION
            ) {
            /**
             * Only stream_id is sent; the screen name is already part of the event name.
             */
            override fun params(): Map<String, Any> {
                return mapOf("stream_id" to streamId)
            }
        }

        data class ShowAll(private val analyticsScreenName: String, private val streamId: String) :
            ContentStreamEvent(
                "Android | $analyticsScreenName | Content stream > Show all",
                EventCategory.USER_ACTION
            ) {
            /**
             * Sends stream_id, the same key Swipe uses.
             */
            override fun params(): Map<String, Any> {
                return mapOf("stream_id" to streamId)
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
            /**
             * Sends both the stream and the content opened from it.
             */
            override fun params(): Map<String, Any> {
                return mapOf(
                    "stream_id" to streamId,
                    "content_id" to contentId
                )
            }
        }
    }

    /**
     * Same private-copy arrangement, with SCREEN_VIEW as the default category.
     */
    sealed class CommunityShareEvent(
        private val name: String,
        private val eventType: EventCategory = EventCategory.SCREEN_VIEW
    ) : AnalyticsEvent2(name, eventType) {
        override val eventName: String
            get() = name
        override val category: EventCategory
            get() = eventType

        /**
         * A plain object, compared and printed through the base implementations.
         */
        object ShareInCommunityScreen :
            CommunityShareEvent("Android | Communities | Post details | Share in a community")

        object ShareInCommunityAction :
            CommunityShareEvent("Android | Communities | Post details > Share in a community", EventCategory.USER_ACTION)

        data class PostShared(private val communityIds: String) :
            CommunityShareEvent("Android | Communities | Post details > Share in a community > Post shared", EventCategory.USER_ACTION) {
            override fun params(): Map<String, Any> {
                // communityIds is one String, so several communities arrive as one value formatted
                // by the caller.
                return mapOf("community_ids" to communityIds)
            }
        }
    }

    data object UserDirectory : AnalyticsEvent2("Android | User directory")

    data class UserProfile(private val userProfileId: String) : AnalyticsEvent2("Android | User profile") {
        override fun params(): Map<String, Any> {
            // The viewed profile's id is the only parameter of this screen view.
            return mapOf("user_profile_id" to userProfileId)
        }
    }

    data class UserProfileFollow(private val eventType: EventCategory = EventCategory.USER_ACTION) :
        AnalyticsEvent2("Android | User profile -> Follow") {
        /**
         * The base receives no category, so its own field holds SCREEN_VIEW, but this getter
         * returns eventType, which defaults to USER_ACTION. eventType is a data class property, so
         * two follows with different categories are not equal.
         */
        override val category: EventCategory
            get() = eventType
    }

    data class UserProfileUnfollow(private val eventType: EventCategory = EventCategory.USER_ACTION) :
        AnalyticsEvent2("Android | User profile -> Unfollow") {
        /**
         * Same as UserProfileFollow: the reported category is eventType, not the base default.
         */
        override val category: EventCategory
            get() = eventType
    }

    data object StreamList : AnalyticsEvent2("Android | News | Stream list")

    data class StreamListContentLike(private val contentId: String) :
        AnalyticsEvent2("Android | News | Stream list > Like", EventCategory.USER_ACTION) {
        override fun params(): Map<String, Any> {
            // A like from the stream list, carrying the liked content's id.
            return mapOf("content_id" to contentId)
        }
    }

    data class StreamContentList(private val streamId: String) :
        AnalyticsEvent2("Android | News | Stream content list") {
        override fun params(): Map<String, Any> {
            // A screen view for one stream's content list, keyed by stream_id.
            return mapOf("stream_id" to streamId)
        }
    }

    data class GarriLioSignIn(private val socialNetwork: SocialNetwork) :
        AnalyticsEvent2("Android | Social Advocacy | Connector") {
        override fun params(): Map<String, Any> {
            // Sends SocialNetwork.value, not the constant's name.
            return mapOf("social_network" to socialNetwork.value)
        }
    }

    data class GarriLioSharer(private val socialNetwork: SocialNetwork) :
        AnalyticsEvent2("Android | Social Advocacy | Sharer") {
        override fun params(): Map<String, Any> {
            // Same key and value source as GarriLioSignIn, under the Sharer name.
            return mapOf("social_network" to socialNetwork.value)
        }
    }

    data object GarriLioDashboard : AnalyticsEvent2("Android | Social Advocacy | Dashboard")

    data object GarriLioSocialNetworkPicker :
        AnalyticsEvent2("Android | Social Advocacy | Social network picker")
    data class WidgetUser(
        private val contentId: String,
        private val widgetId: String,
    ) : AnalyticsEvent2(
        name = "Android | News | Widget user list",
    ) {

        /**
         * Both ids are required, so the map always holds two entries. The other widget events
         * below use the same pair.
         */
        override fun params() =
            mapOf(
                "content_id" to contentId,
                "widget_id" to widgetId,
            )
    }

    /**
     * Named "Send picture" under the conversation, categorised as USER_ACTION.
     */
    data object ChatConversationTakePicture : AnalyticsEvent2(
        name = "Android | Chat | Conversation > Send picture",
        category = EventCategory.USER_ACTION,
    )

    data class WidgetContentList(
        private val contentId: String,
        private val widgetId: String,
    ) : AnalyticsEvent2(
        name = "Android | News | Widget content list",
    ) {

        /**
         * Same two keys as WidgetUser, for the widget content list screen.
         */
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
         * Both ids are optional; playlistId defaults to null, while videoId must be passed even
         * when it is null. Null ids are filtered out.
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

        /**
         * The miniplayer open and close events carry only the video id.
         */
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

        /**
         * The close counterpart of VideoDetailOpenPictureInPicture, with the same single key.
         */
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

        /**
         * The video picked from the playlist, sent as video_id.
         */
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

        /**
         * The expand and collapse events share the same single key.
         */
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

        /**
         * Only the video is sent; which chapter was selected is not included.
         */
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

        /**
         * site_id is the gallery shown; VideoGallerySelectSiteScreen below sends the same key.
         */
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

        /**
         * The video opened from the gallery module.
         */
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

        /**
         * The gallery chosen in the module, sent under site_id.
         */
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
                    // An exhaustive when expression: VIEWED_DESC sends "most_viewed" and DATE_DESC
                    // sends "most_recent". A new SortOrder constant has to be mapped here before
                    // this compiles.
                    SortOrder.VIEWED_DESC -> "most_viewed"
                    SortOrder.DATE_DESC -> "most_recent"
                },
            )
    }

    data class WebpagesScreen(
        private val analyticsScreenName: AnalyticsScreen2,
        private val moduleId: String?,
        private val moduleName: String?,
    ) : AnalyticsEvent2(
        name = "Android | ${analyticsScreenName.category}",
        category = EventCategory.SCREEN_VIEW,
    ) {

        /**
         * The name is "Android | " followed by the screen's category, so the screen passed in
         * decides the event name. The module id and name are optional and filtered out when null.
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

        /**
         * Same two keys as the other widget events, for the link list.
         */
        override fun params() =
            mapOf(
                "content_id" to contentId,
                "widget_id" to widgetId,
            )
    }

    data class WidgetContentListLike(
        private val contentId: String,
        private val widgetId: String,
    ) : AnalyticsEvent2(
        name = "Android | News | Widget content list > Like",
        category = EventCategory.USER_ACTION,
    ) {

        /**
         * The like action on the widget content list, categorised as USER_ACTION, with the same
         * content and widget ids.
         */
        override fun params() =
            mapOf(
                "content_id" to contentId,
                "widget_id" to widgetId,
            )
    }
}
