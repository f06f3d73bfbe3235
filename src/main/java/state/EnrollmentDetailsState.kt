package state

import app.journey.Enrollment
import app.journey.EnrollmentItem
import app.store3.SimpleLoadingState

/**
 * What the enrollment details screen shows: the details while it is open, or that it closes.
 */
sealed class EnrollmentDetailsState {

    data class Loaded(val details: Details) : EnrollmentDetailsState()

    object Closed : EnrollmentDetailsState()

    /**
     * The enrollment and its items as the app's database holds them; both are empty until the
     * first fetch has stored them.
     */
    data class Details(
        val enrollment: Enrollment? = null,
        val items: List<EnrollmentItem> = emptyList(),
        val loadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    )
}
