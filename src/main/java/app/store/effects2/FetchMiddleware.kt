/*
 * Sends the acknowledgement choice for the loaded enrollment item to the repository when the
 * acknowledge button is clicked. Every event is first passed on with next. After that the
 * middleware stops unless an owner is authenticated and an item is loaded. Each click cancels the
 * job held in activeJob and starts a new one in scope, so only the latest click's request reports
 * back through AcknowledgmentAction.
 */
package app.store.effects2

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.error.RequestContext
import app.helpers.toLanguage
import app.journeys.data.JourneysRepository
import app.journeys.data.LoadResult
import app.store3.Action
import app.store3.ApiFields
import enrollment.AcknowledgmentAction
import enrollment.EnrollmentItemDetailsAction
import enrollment.EnrollmentItemDetailsEvent
import enrollment.EnrollmentItemDetailsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

private val ApiFields<*, *>.state get() = currentState as EnrollmentItemDetailsState

class FetchMiddleware(
    private val scope: CoroutineScope,
    private val useCase: JourneysRepository,
) : Middleware<EnrollmentItemDetailsEvent> {
    private var activeJob: Job? = null

    override fun invoke(
        action: EnrollmentItemDetailsEvent,
        store: ApiFields<EnrollmentItemDetailsEvent, *>,
        next: Next<Action>,
    ) {
        next(action)

        // Both guards read the state after the reduction, so a click made before the item has
        // loaded is passed on but sends no request.
        val owner = (store.state.ownerState as? AuthState.Authenticated)?.owner ?: return
        val organizationId = owner.organizationInfo.id
        val enrollmentItem = store.state.enrollmentItem ?: return

        when (action) {
            is EnrollmentItemDetailsAction.OnAcknowledgeClicked -> {
                activeJob?.cancel()
                activeJob = scope.async {
                    // Started is dispatched before the request starts, and Success maps to
                    // Completed, so each click produces two dispatches: Started, then Completed
                    // or Failed.
                    store.dispatch(AcknowledgmentAction.Started)

                    // The ids come from the enrollmentItem value captured when the job was
                    // created, so later state changes do not alter this request; isAcknowledged is
                    // the value carried by the click.
                    val result = useCase.syncEnrollmentItem(
                        requestContext = RequestContext(organizationId),
                        journeyId = enrollmentItem.journeyPreview.id,
                        enrollmentId = enrollmentItem.enrollmentId,
                        enrollmentItemId = enrollmentItem.id,
                        isAcknowledged = action.acknowledge,
                    )

                    when (result) {
                        is LoadResult.Error -> store.dispatch(AcknowledgmentAction.OnFailed(result.error.toLanguage()))
                        LoadResult.Success -> store.dispatch(AcknowledgmentAction.Completed)
                    }
                }
            }

            else -> Unit
        }
    }
}
