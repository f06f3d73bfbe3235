package app.enrollment.list

import app.journey.JourneyId

/**
 * Each subclass carries one chosen value, so a handler can tell which filter changed by matching
 * on the subclass alone.
 */
sealed class JourneyAction {
    data class SortByAction(val value: RelevanceOrder) : JourneyAction()

    data class JourneysAction(val value: JourneyId) : JourneyAction()

    data class StatusAction(val value: StatusFilter) : JourneyAction()
}

/** The sort orders that the assignments' filter menu offers. */
enum class RelevanceOrder { MOST_RELEVANT, LEAST_RELEVANT }

/** The status choices of the assignments' filter menu: every item, the unfinished ones or the done ones. */
enum class StatusFilter { ALL, TODO, DONE }
