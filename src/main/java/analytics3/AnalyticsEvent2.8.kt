package analytics3

import enrollment.EnrollmentItemOrigin
import helpers.filterNonNullValues
import util.mapOfPairs
import util.singleEntryMapOf

/**
 * Each subtype fixes its own event name. The category stays null unless the subtype sets it, and
 * among the subtypes here only USER_ACTION is ever set.
 */
sealed class AnalyticsEvent2
constructor(
    open val eventName: String,
    open val category: EventCategory? = null
) {
    // Extra parameters sent along with the event.
    open fun params(): Map<String, Any?>? = null

    data object AccountValreZa : AnalyticsEvent2(
        eventName = "Android | Account > Invite my coworker",
        category = EventCategory.USER_ACTION
    )

    data object AccountReportCenter : AnalyticsEvent2(
        eventName = "Android | Account > Report",
        category = EventCategory.USER_ACTION
    )

    // The parameter key here uses snake_case, while the journey events use camelCase keys. Each
    // key is sent as written.
    data class AppDirectoryEntry(private val appDirectoryId: String) : AnalyticsEvent2(eventName = "Android | App directories | Details") {
        override fun params(): Map<String, Any?>? {
            return singleEntryMapOf("app_directory_id" to appDirectoryId)
        }
    }

    data object AppDirectory : AnalyticsEvent2(
        eventName = "Android | App directories | List"
    )

    // No instance of JourneyEvent itself can be built, because its constructor is private and
    // nothing nested extends it. Data, Empty, Error, Detail, ItemDetail and AccessResourceDetail
    // all extend AnalyticsEvent2 directly, so a check for "is JourneyEvent" never matches them.
    // The nesting only groups their names.
    sealed class JourneyEvent private constructor(
        override val eventName: String,
        override val category: EventCategory
    ) : AnalyticsEvent2(eventName, category) {
        /**
         * These three carry no category and no params, so they report with a null category and no
         * extra parameters.
         */
        data object Data : AnalyticsEvent2(eventName = "Android | Journey list | Data")
        data object Empty : AnalyticsEvent2(eventName = "Android | Journey list | Empty")
        data object Error : AnalyticsEvent2(eventName = "Android | Journey list | Error")

        data class Detail(
            private val journeyId: String,
            private val enrollmentId: String
        ) : AnalyticsEvent2(eventName = "Android | Journey detail") {
            override fun params(): Map<String, Any?> {
                return mapOfPairs(
                    "journeyId" to journeyId,
                    "enrollmentId" to enrollmentId
                )
            }
        }

        data class ItemDetail(
            private val itemId: String,
            private val origin: EnrollmentItemOrigin?
        ) : AnalyticsEvent2(eventName = "Android | Journey item detail") {
            override fun params(): Map<String, Any?> {
                // The tracked value does not always repeat the enum name. ASSIGNMENT is reported
                // as "stakeholder".
                val from: String? = when (origin) {
                    EnrollmentItemOrigin.JOURNEY -> "journey"
                    EnrollmentItemOrigin.ASSIGNMENT -> "stakeholder"
                    null -> null
                }

                // Entries without a value are left out.
                return mapOfPairs(
                    "itemId" to itemId,
                    "from" to from
                )
                    .filterNonNullValues()
            }
        }

        /**
         * Equality, hashing and toString are written by hand and depend on resourceId alone. This
         * is sound because the event name and category are the same for every instance of this
         * class.
         */
        class AccessResourceDetail(private val resourceId: String) : AnalyticsEvent2(
            eventName = "Android | Journey item detail > Access resource detail",
            category = EventCategory.USER_ACTION
        ) {
            override fun params(): Map<String, Any?>? {
                return singleEntryMapOf(
                    "resourceId" to resourceId
                )
            }

            /**
             * Only another AccessResourceDetail can be equal. Any other event type with the same
             * id compares unequal.
             */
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

    data object MoreTabSignOut : AnalyticsEvent2(
        eventName = "Android | Account | More > Sign Out",
        category = EventCategory.USER_ACTION
    )

    data object MoreTabHelp : AnalyticsEvent2(
        eventName = "Android | Account | More > Help",
        category = EventCategory.USER_ACTION
    )

    // Two of these are equal only when both the notification id and the type match. The
    // notification classes that follow use the same rule.
    class NotificationCenterOpen(
        private val notificationId: String,
        private val trackedNotificationType: NotificationType
    ) : AnalyticsEvent2(
        eventName = "Android | Notification center > Open",
        category = EventCategory.USER_ACTION
    ) {
        /**
         * The type is sent by its trackingName, not by its enum name. Renaming the constant leaves
         * the reported value unchanged, but changing trackingName changes it.
         */
        override fun params() = mapOfPairs(
            "notification_id" to notificationId,
            "notification_type" to trackedNotificationType.trackingName
        )

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NotificationCenterOpen) return false

            if (notificationId != other.notificationId) return false
            if (trackedNotificationType != other.trackedNotificationType) return false

            return true
        }

        override fun hashCode(): Int {
            // This uses the usual 31-multiplier combine, so it stays consistent with equals over
            // the same two fields. Integer overflow here just wraps, which is harmless.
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
        eventName = "Android | Notification center > Delete",
        category = EventCategory.USER_ACTION
    ) {
        override fun params() = mapOfPairs(
            "notification_id" to notificationId,
            "notification_type" to trackedNotificationType.trackingName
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

    // Unlike NotificationCenter, this always sends notifications_tab=all, so the two are reported
    // as separate events.
    data object NotificationCenterAllTab : AnalyticsEvent2(
        eventName = "Android | Notification center"
    ) {
        override fun params(): Map<String, Any?>? {
            return singleEntryMapOf("notifications_tab" to "all")
        }
    }

    data object NotificationCenter :
        AnalyticsEvent2(eventName = "Android | Home > Notification center")

    data object NotificationCenterDeleteAll :
        AnalyticsEvent2(eventName = "Android | Notification center > Delete all", category = EventCategory.USER_ACTION)

    class NotificationCenterMarkAsReadItem(
        private val notificationId: String,
        private val trackedNotificationType: NotificationType
    ) : AnalyticsEvent2(
        eventName = "Android | Notification center > Mark as read",
        category = EventCategory.USER_ACTION
    ) {
        override fun params() = mapOfPairs(
            "notification_id" to notificationId,
            "notification_type" to trackedNotificationType.trackingName
        )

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
        eventName = "Android | Notification center > Mark as unread",
        category = EventCategory.USER_ACTION
    ) {
        override fun params() = mapOfPairs(
            "notification_id" to notificationId,
            "notification_type" to trackedNotificationType.trackingName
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
        eventName = "Android | Notification center > Notification Actions More",
        category = EventCategory.USER_ACTION
    ) {
        override fun params() = mapOfPairs(
            "notification_id" to notificationId,
            "notification_type" to trackedNotificationType.trackingName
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

    data object NotificationCenterOptionsMenu :
        AnalyticsEvent2(eventName = "Android | Notification center > More", category = EventCategory.USER_ACTION)

    data object NotificationCenterMarkAllAsRead : AnalyticsEvent2(
        eventName = "Android | Notification center > Mark all as read",
        category = EventCategory.USER_ACTION
    )

    data object MoreTab : AnalyticsEvent2(eventName = "Android | More tab")
    data object MediaPicker : AnalyticsEvent2(eventName = "Android | Media picker")
}
