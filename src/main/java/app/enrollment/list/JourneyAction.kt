package app.enrollment.list

import app.journey.JourneyId

/**
 * Each subclass carries one chosen value, so a handler can tell which filter changed by matching
 * on the subclass alone.
 */
sealed class JourneyAction {
    data class SortBy(val value: ApiFields) : JourneyAction()

    data class Journeys(val value: JourneyId) : JourneyAction()

    data class Status(val value: JourneyStatus) : JourneyAction()
}
