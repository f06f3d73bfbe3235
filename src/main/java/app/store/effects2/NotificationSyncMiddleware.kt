package app.store.effects2

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import enrollment.EnrollmentItemDetailsEvent
import enrollment.EnrollmentItemDetailsState
import notification.usecase.NotificationUseCaseLegacy

/**
 * Syncs notifications once an action moves the screen to a new journey or a new item, when both
 * are known: the item's id comes with Init, its journey only with the loaded item.
 */
private val ApiFields<*, *>.state get() = currentState as EnrollmentItemDetailsState

class NotificationSyncMiddleware(
    private val notificationUseCaseLegacy: NotificationUseCaseLegacy,
) : Middleware<EnrollmentItemDetailsEvent> {
    override fun invoke(
        action: EnrollmentItemDetailsEvent,
        store: ApiFields<EnrollmentItemDetailsEvent, *>,
        next: Next<Action>,
    ) {
        val previousJourneyId = store.state.enrollmentItem?.journeyPreview?.id
        val previousItemId = store.state.enrollmentItemId?.value

        // The ids are read before and after next so the comparison reflects what this action
        // changed in state.
        next(action)

        val currentJourneyId = store.state.enrollmentItem?.journeyPreview?.id
        val currentItemId = store.state.enrollmentItemId?.value

        if ((previousJourneyId != currentJourneyId || previousItemId != currentItemId) && currentJourneyId != null && currentItemId != null) {
            notificationUseCaseLegacy.sync(currentJourneyId.value)
            notificationUseCaseLegacy.sync(currentItemId)
        }
    }
}
