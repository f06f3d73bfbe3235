/*
 * Marks notifications for a content item as read once the screen moves to it. The entity
 * identifier is read before and after the action is passed on. Only a change to a non-null ById
 * identifier triggers the update, which is sent through both the factory use case and the legacy
 * one.
 */
package app.effects

import app.store3.ApiFields
import app.store3.Action
import app.comment.action.ContentDetailsState
import app.content5.ContentIdentifier
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Store
import app.store3.UiState
import com.calvinor.android.features.notification.model.NotificationTargetType
import notification.usecase.MarkEntityNotificationsAsReadUseCase
import notification.usecase.NotificationUseCaseFactory
import notification.usecase.NotificationUseCaseLegacy

class NotificationMiddleware(
    private val useCase: NotificationUseCaseFactory,
    private val notificationUseCaseLegacy: NotificationUseCaseLegacy,
) : Middleware<Action> {

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>,
    ) {
        val preViewIdentifier = (store.currentState as ContentDetailsState).entityIdentifier

        next.invoke(action)

        val postViewIdentifier = (store.currentState as ContentDetailsState).entityIdentifier

        // Example: a change from null to ById "42" marks notifications for "42", while an action
        // that leaves the identifier as it was marks nothing.
        val idChanged = preViewIdentifier != postViewIdentifier

        if (postViewIdentifier != null && idChanged) {
            // BySlug identifiers are skipped, and only ById supplies the id used for marking.
            when (postViewIdentifier) {
                is ContentIdentifier.BySlug -> {
                    // Do nothing
                }
                is ContentIdentifier.ById -> {
                    val requestValues = MarkEntityNotificationsAsReadUseCase.RequestValues(
                        entityId = postViewIdentifier.id,
                        notificationEntityType = NotificationTargetType.CONTENT,
                    )
                    useCase.markAllAsRead(requestValues, null)
                    notificationUseCaseLegacy.markNotificationsRead(postViewIdentifier.id)
                }
            }
        }
    }
}
