package app.enrollment.list

import app.journey.JourneyPreview
import app.store3.Action

/**
 * The journeys that the filter menu lists, as the store observes them.
 */
data class ItemsUpdatedEvent(val journeys: List<JourneyPreview>) : Action
