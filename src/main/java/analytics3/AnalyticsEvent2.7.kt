package analytics3

/**
 * Every event carries a fixed display name and a category; the category defaults to SCREEN_VIEW,
 * so user actions must set USER_ACTION explicitly.
 */
sealed class AnalyticsEvent (
    private val name: String,
    private val category: EventCategory = EventCategory.SCREEN_VIEW
) {

    /**
     * The name string is reported exactly as written, including the "Android | " prefix and the "
     * > " action separator, so editing it splits the event's history under a new name.
     */
    open fun getEventName() : String = name

    /**
     * Events without extra data report no parameters. Values are nullable, but every override here
     * fills them from non-null properties.
     */
    open fun params() : Map<String, String?> = emptyMap()

    data object AccountReportCenter: AnalyticsEvent(
        name = "Android | Account > Report",
        category = EventCategory.USER_ACTION
    ) {
        // Gives a fixed short label, independent of the reported event name.
        override fun toString(): String = "AccountReportCenter"
    }

    data object AccountValreZa: AnalyticsEvent(
        name = "Android | Account > Invite my coworker",
        category = EventCategory.USER_ACTION
    ) {
        override fun toString(): String = "AccountValreZa"
    }

    data class FilterPostsOfCommunityClear(
        private val communityId: String,
    ): AnalyticsEvent(
        name = "Android | Communities | Community details | Filter posts > Clear",
        category = EventCategory.USER_ACTION
    ) {
        /**
         * The key is snake_case "community_id", unlike the "nodeId" keys used by the document
         * events; keys are sent as written.
         */
        override fun params() = mapOf("community_id" to communityId)
    }

    data class FilterPostsOfCommunity(
        private val communityId: String,
    ): AnalyticsEvent(
        name = "Android | Communities | Community details | Filter posts",
        category = EventCategory.SCREEN_VIEW
    ) {
        override fun params() = mapOf("community_id" to communityId)
    }

    data class FilterPostsOfCommunityValidate(
        private val communityId: String,
    ): AnalyticsEvent(
        name = "Android | Communities | Community details | Filter posts > Filter",
        category = EventCategory.USER_ACTION
    ) {
        override fun params() = mapOf("community_id" to communityId)
    }

    data object DocumentsTopLevel: AnalyticsEvent(
        name = "Android | Documents | Top level",
        category = EventCategory.SCREEN_VIEW
    )

    data class DocumentsTopLevelOpenSection(
        private val nodeId: String,
    ): AnalyticsEvent(
        name = "Android | Documents | Top level > Open Section",
        category = EventCategory.SCREEN_VIEW
    ) {
        /**
         * The key is camelCase "nodeId"; renaming it changes the reported parameter.
         */
        override fun params() = mapOf("nodeId" to nodeId)
    }

    data class DocumentsTopLevelOpenLink(
        private val nodeId: String,
    ): AnalyticsEvent(
        name = "Android | Documents | Top level > Open Link",
        category = EventCategory.SCREEN_VIEW
    ) {
        override fun params() = mapOf("nodeId" to nodeId)
    }

    data class DocumentsTopLevelOpenPage(
        private val nodeId: String,
        private val nodeType: DocumentNodeType
    ): AnalyticsEvent(
        name = "Android | Documents | Top level > Open Page",
        category = EventCategory.SCREEN_VIEW
    ) {
        /**
         * nodeType is reported through its lowercase value, for example ARTICLE becomes "article",
         * not through the enum constant name.
         */
        override fun params() = mapOf(
            "nodeId" to nodeId,
            "nodeType" to nodeType.value,
        )
    }

    data class DocumentsSubLevelOpenPage(
        private val nodeId: String,
        private val nodeType: DocumentNodeType
    ): AnalyticsEvent(
        name = "Android | Documents | Sub level > Open Page",
        category = EventCategory.SCREEN_VIEW
    ) {
        override fun params() = mapOf(
            "nodeId" to nodeId,
            "nodeType" to nodeType.value,
        )
    }

    /**
     * The value strings, not the constant names, reach analytics, so renaming a constant is
     * harmless but changing a value is not.
     */
    enum class DocumentNodeType(val value: String) {
        COMMUNITY("community"),
        CONTENT("content"),
        ARTICLE("article"),
        DIRECTORY("directory"),
        LINK("link"),
        SECTION("section");
    }

    data object GiveAccessScreen: AnalyticsEvent(
        name = "Android | Invite colleagues | Give access",
        category = EventCategory.SCREEN_VIEW
    )

    data object GiveAccessErrorScreen: AnalyticsEvent(
        name = "Android | Invite colleagues | Give access | Error",
        category = EventCategory.SCREEN_VIEW
    )

    data object GiveAccessErrorReload: AnalyticsEvent(
        name = "Android | Invite colleagues | Give access > Error reload",
        category = EventCategory.USER_ACTION
    )

    data object GiveAccessShareLink: AnalyticsEvent(
        name = "Android | Invite colleagues | Give access > Share link",
        category = EventCategory.USER_ACTION
    )

    data object GiveAccessCopyLink: AnalyticsEvent(
        name = "Android | Invite colleagues | Give access > Copy link",
        category = EventCategory.USER_ACTION
    )

    /**
     * Redeclares name and category because the base class keeps its own copies private; both are
     * passed straight to the base constructor, so either copy holds the same value.
     */
    sealed class HistoryEvent(
        private val name: String,
        private val category: EventCategory = EventCategory.SCREEN_VIEW
    ): AnalyticsEvent(name, category) {

        /**
         * Returns this class's copy of the name, which matches the one passed up to
         * AnalyticsEvent.
         */
        override fun getEventName(): String = name

        override fun getCategory(): EventCategory = category

        /**
         * Uses the default SCREEN_VIEW category.
         */
        data object Screen: HistoryEvent(
            name = "Android | History"
        ) {
            /**
             * Gives the short name "Screen", which also appears in HomepageEvent.Screen, so the
             * two cannot be told apart by toString alone.
             */
            override fun toString(): String = "Screen"
        }

        data object OpenEntry: HistoryEvent(
            name = "Android | History > Open entry",
            category = EventCategory.USER_ACTION
        )
    }

    sealed class HomepageEvent(
        private val name: String,
        private val category: EventCategory = EventCategory.SCREEN_VIEW
    ): AnalyticsEvent(name, category) {

        override fun getEventName(): String = name

        override fun getCategory(): EventCategory = category

        /**
         * Uses the default SCREEN_VIEW category.
         */
        data object Screen: HomepageEvent(name = "Android | Homepage") {
            override fun toString(): String = "Screen"
        }

        data object ContributeTap: HomepageEvent(
            name = "Android | Homepage | Personal Feed > Contribution",
            category = EventCategory.USER_ACTION
        )
    }

    data object ImageGallery: AnalyticsEvent(
        name = "Android | Image gallery",
        category = EventCategory.SCREEN_VIEW
    )

    data object GarlaRiaScreen: AnalyticsEvent(
        name = "Android | Invite colleagues",
        category = EventCategory.SCREEN_VIEW
    )

    data object ValreZaScreen: AnalyticsEvent(
        name = "Android | Invite colleagues | Invite to download app",
        category = EventCategory.SCREEN_VIEW
    )

    data object ValreZaErrorScreen: AnalyticsEvent(
        name = "Android | Invite colleagues | Error",
        category = EventCategory.SCREEN_VIEW
    )

    data object ValreZaErrorReload: AnalyticsEvent(
        name = "Android | Invite colleagues > Error reload",
        category = EventCategory.USER_ACTION
    )

    data object ValreZaShareLink: AnalyticsEvent(
        name = "Android | Invite colleagues > Share link",
        category = EventCategory.USER_ACTION
    )

    data object ValreZaCopyLink: AnalyticsEvent(
        name = "Android | Invite colleagues > Copy link",
        category = EventCategory.USER_ACTION
    )

}
