package app.enrollment.list

import app.journey.EnrollmentItem
import app.store3.Action

/**
 * The assigned items as the store observes them; they replace the list.
 */
data class ItemsPageLoaded(val items: List<EnrollmentItem>) : Action
