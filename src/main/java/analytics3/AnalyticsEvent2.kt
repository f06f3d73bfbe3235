package analytics3

import app.report3.ReportTarget
import feed.state.ReportReason

// Analytics event with its tracking name, category and extra parameters.
sealed class AnalyticsEvent2(
    private val name: String,
    private val eventCategory: EventCategory = EventCategory.SCREEN_VIEW,
) {

    open val eventName: String get() = name

    open val category: EventCategory get() = eventCategory

    /**
     * Events with no extra data send an empty map.
     */
    open fun params(): Map<String, String?> = mapOf()

    data object AccountValreZa : AnalyticsEvent2("Android | Account > Invite my coworker", EventCategory.USER_ACTION) {
        override fun toString(): String = "AccountValreZa"
    }

    data object AccountReportCenter : AnalyticsEvent2("Android | Account > Report", EventCategory.USER_ACTION) {
        override fun toString(): String = "AccountReportCenter"
    }

    /**
     * Subclasses pass their computed name and category up, so the base getters and these overrides
     * always return the same values.
     */
    sealed class AlertEvent(
        override val eventName: String,
        override val category: EventCategory,
    ) : AnalyticsEvent2(eventName, category) {

        data class OpenAlert(
            private val analyticsScreenName: String,
            private val contentId: String,
        ) : AlertEvent("Android | $analyticsScreenName | Alert > Open", EventCategory.USER_ACTION) {

            override fun params(): Map<String, String?> = mapOf("content_id" to contentId)

            override fun toString(): String = "OpenAlert(analyticsScreenName=$analyticsScreenName, contentId=$contentId)"
        }
    }

    data object AppDirectory : AnalyticsEvent2("Android | App directories | List") {
        override fun toString(): String = "AppDirectory"
    }

    class AppDirectoryEntry(
        private val appDirectoryId: String
    ) : AnalyticsEvent2("Android | App directories | Details") {

        override fun params(): Map<String, String?> = mapOf(
            "app_directory_id" to appDirectoryId,
        )

        /**
         * Two entries are equal when their ids match, because the class is not a data class and
         * would otherwise compare by identity.
         */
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
         * The key here is camelCase "appDirectoryId", unlike "app_directory_id" in
         * AppDirectoryEntry, so the two events report the same id under different parameter names.
         */
        override fun params(): Map<String, String?> = mapOf(
            "appDirectoryId" to appDirectoryId,
            "url" to url
        )

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AppDirectoryEntryOpen) return false

            if (appDirectoryId != other.appDirectoryId) return false
            if (url != other.url) return false

            return true
        }

        /**
         * Combines both fields with the usual 31 multiplier so that equal events, as defined by
         * equals, share a hash code.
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
        // Each reason maps to a fixed tracking string; only ERROR depends on the report target,
        // and that inner when must cover every ReportTarget subtype.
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
            // BLOCKING has no tracking value, so callers must filter it out before converting;
            // passing it throws IllegalArgumentException.
            ReportReason.BLOCKING -> throw IllegalArgumentException("ReportReasonType.BLOCKING shouldn’t be converted to tracking parameter")
            ReportReason.OTHER -> "other"
        }
    }

}
