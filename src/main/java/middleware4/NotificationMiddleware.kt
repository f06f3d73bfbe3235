/*
 * When web-in-mobile init switches to a different id-based content, marks that content's
 * notifications as read and asks the legacy use case to refresh it. The action is forwarded first,
 * and the id is compared before and after. Repeating init for the same content therefore does
 * nothing.
 */
package middleware4

import app.content5.ContentIdentifier
import app.contentdetails2.ContentDetailsAction
import app.contentdetails2.ContentDetailsState
import app.contentdetails2.ContentDetailsWebInMobileAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import com.calvinor.android.features.notification.model.NotificationTargetType
import notification.usecase.MarkEntityNotificationsAsReadUseCase
import notification.usecase.NotificationUseCaseFactory
import notification.usecase.NotificationUseCaseLegacy

/** Middleware to mark the content notifications as read when a new content is loaded */
class NotificationMiddleware(
    private val notificationUseCase: NotificationUseCaseFactory,
    private val notificationUseCaseLegacy: NotificationUseCaseLegacy
) : Middleware<ContentDetailsAction> {

    override fun invoke(action: ContentDetailsAction, store: ApiFields<ContentDetailsAction, *>, next: Next<Action>) {
        when (action) {
            is ContentDetailsWebInMobileAction.InitWebInMobile -> {
                // Identifiers that are not ById become null, so they can never trigger marking.
                val currentContentId = (store.currentState as ContentDetailsState).contentDetailsWebInMobileState.contentIdentifier.let {
                    (it as? ContentIdentifier.ById)?.id
                }
                next.invoke(action)
                val newContentId = (store.currentState as ContentDetailsState).contentDetailsWebInMobileState.contentIdentifier.let {
                    (it as? ContentIdentifier.ById)?.id
                }
                val hasContentChanged = currentContentId != newContentId
                // Example: going from id A to id B marks B, while going from A to a non-ById
                // identifier gives null and nothing runs.
                newContentId?.takeIf { hasContentChanged }?.let { contentId ->
                    val notificationParams = MarkEntityNotificationsAsReadUseCase.RequestValues(contentId, NotificationTargetType.CONTENT)
                    // No callback is passed, so the outcome of marking is not reported back to the
                    // store.
                    notificationUseCase.markAllAsRead(notificationParams, null)
                    notificationUseCaseLegacy.refreshEntity(contentId)
                }
            }
            else -> next.invoke(action)
        }
    }
}
