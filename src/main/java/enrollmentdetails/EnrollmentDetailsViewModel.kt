/*
 * Keeps one Details value and publishes it as Loaded through LiveData. Two paths feed it: the
 * database observation replaces the enrollment and the items, while fetches change only the
 * loading state. Init starts both for a new target, ResultReceived fetches the current target
 * again, and Close switches the state to Closed. After Close, updates still change the details but
 * are no longer published.
 */
package enrollmentdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.auth.AuthState
import app.error.RequestContext
import app.journey.EnrollmentSelector
import app.journeys.data.ActionResult
import app.journeys.data.CursorState
import app.journeys.data.JourneysRepository
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import events.EnrollmentDetailsEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import state.EnrollmentDetailsState

/**
 * The enrollment details screen: the enrollment and its items, read from the app's database as
 * [JourneysRepository] stores them and fetched from the back end when the view asks for them and
 * again when a screen opened from the details returns.
 */
class EnrollmentDetailsViewModel(
    private val journeysRepository: JourneysRepository,
    private val ownerUseCase: OwnerUseCase,
) : ViewModel() {

    /**
     * Every update copies from this value, so the observer's changes and the fetch's changes keep
     * each other's fields.
     */
    private var details = EnrollmentDetailsState.Details()

    /**
     * Starts as Loaded with empty details, not as a loading state; fetch sets Loading once Init
     * arrives.
     */
    private val mutableState = MutableLiveData<EnrollmentDetailsState>(EnrollmentDetailsState.Loaded(details))

    val state: LiveData<EnrollmentDetailsState> get() = mutableState

    /**
     * Null until the first Init, so a ResultReceived that comes before it does nothing.
     */
    private var enrollmentTarget: EnrollmentSelector? = null

    private var observing: Job? = null

    fun dispatch(event: EnrollmentDetailsEvent) {
        // An Init for the target already held is ignored, so recreating the view restarts neither
        // the observation nor the fetch.
        when (event) {
            is EnrollmentDetailsEvent.Init -> if (event.enrollmentTarget != enrollmentTarget) {
                enrollmentTarget = event.enrollmentTarget
                observe(event.enrollmentTarget)
                fetch(event.enrollmentTarget)
            }
            EnrollmentDetailsEvent.ResultReceived -> enrollmentTarget?.let(::fetch)
            EnrollmentDetailsEvent.Close -> mutableState.value = EnrollmentDetailsState.Closed
        }
    }

    private fun observe(target: EnrollmentSelector) {
        // Cancelling the previous collector means only the new target's rows write into the
        // details.
        observing?.cancel()
        observing = viewModelScope.launch {
            // combine emits only after both flows have produced a value, and then on each change
            // of either, pairing the latest value of each.
            journeysRepository.observeEnrollment(target)
                .combine(journeysRepository.observeEnrollmentStatus(target)) { enrollment, items ->
                    enrollment to items
                }
                .collect { (enrollment, items) -> update(details.copy(enrollment = enrollment, items = items)) }
        }
    }

    /** The enrollment first, then its items; an error of either is shown until the next fetch. */
    private fun fetch(target: EnrollmentSelector) {
        // Without an authenticated owner nothing is fetched and the loading state stays as it was.
        val owner = (ownerUseCase.getAuthState() as? AuthState.Authenticated)?.owner ?: return
        val requestContext = RequestContext(owner.organizationInfo.id)
        update(details.copy(loadingState = SimpleLoadingState.Loading))
        viewModelScope.launch {
            val enrollmentResult = journeysRepository.fetchEnrollment(requestContext, target)
            // When the enrollment fetch fails, the items are not fetched and itemsResult stays
            // null.
            val itemsResult = if (enrollmentResult is ActionResult.Error) null else journeysRepository.fetchEnrollmentItems(requestContext, target)
            // The enrollment's error is used before the items' error, and with neither the state
            // goes back to Idle; for example, a successful enrollment fetch followed by a
            // CursorState.Error for the items shows the items' error message.
            val error = (enrollmentResult as? ActionResult.Error)?.error ?: (itemsResult as? CursorState.Error)?.error
            update(
                details.copy(
                    loadingState = error?.let { SimpleLoadingState.Error(ErrorMessage.create(it.errorMessage)) } ?: SimpleLoadingState.Idle
                )
            )
        }
    }

    private fun update(newDetails: EnrollmentDetailsState.Details) {
        details = newDetails
        // Only a Loaded state is replaced, so after Close the screen stays Closed while the
        // details keep changing.
        if (mutableState.value is EnrollmentDetailsState.Loaded) mutableState.value = EnrollmentDetailsState.Loaded(newDetails)
    }
}
