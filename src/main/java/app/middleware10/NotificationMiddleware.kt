/*
 * Marks a post's notifications as read when its details are displayed, and tracks the request
 * through MarkAsReadNotificationAction results. OnDetailsDisplayed is handled here and is not
 * passed to next; every other action is forwarded unchanged. The use case reports back through a
 * callback. That callback dispatches Unstarted on success, or Failed with the error text, each
 * tagged with the post id.
 */
package app.middleware10

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.feed.action.MarkAsReadNotificationAction
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.store3.MarkAsReadNotificationState
import app.store3.ResultState
import app.store3.Store
import usecase.Cancellable
import app.util3.ErrorMessage
import com.calvinor.android.features.notification.model.NotificationTargetType
import notification.usecase.MarkEntityNotificationsAsReadUseCase
import notification.usecase.MarkEntityNotificationsAsReadUseCase.EmptyResponseValue
import notification.usecase.NotificationUseCaseFactory

class NotificationMiddleware(
    private val notificationUseCase: NotificationUseCaseFactory,
) : Middleware<Action> {

    /**
     * The callback captures the action, so both outcomes carry the same post id as the Pending
     * dispatch.
     */
    private fun createCallback(
        action: PostAction.OnDetailsDisplayed,
        store: ApiFields<Action, *>,
    ): Cancellable.Callback<EmptyResponseValue> {
        return object : Cancellable.Callback<EmptyResponseValue> {
            override fun onSuccess(response: EmptyResponseValue) {
                // On success the empty response is ignored and Unstarted is dispatched for the
                // post.
                val async = ResultState.Unstarted
                store.dispatch(MarkAsReadNotificationAction(action.postId, async))
            }

            override fun onError(error: String) {
                // The raw error string is wrapped by ErrorMessage.create before it goes into the
                // Failed result.
                val async = ResultState.Failed(ErrorMessage.create(error))
                store.dispatch(MarkAsReadNotificationAction(action.postId, async))
            }
        }
    }

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        // This branch never calls next, so handlers further down the chain see only the actions
        // dispatched from here, not OnDetailsDisplayed itself.
        if (action is PostAction.OnDetailsDisplayed) {
            // Only an Idle state starts a request, so repeated displays do not send duplicate
            // calls once Pending has been dispatched.
            if ((store.currentState as PostDetailsState).markAsReadNotificationState is MarkAsReadNotificationState.Idle) {
                // Pending is dispatched before the call so the state leaves Idle before the
                // callback can fire.
                val async = ResultState.Pending
                store.dispatch(MarkAsReadNotificationAction(action.postId, async))

                // The post is named as a POST entity, so only notifications targeting that post
                // are marked.
                val requestValues = MarkEntityNotificationsAsReadUseCase.RequestValues(
                    entityId = action.postId,
                    notificationEntityType = NotificationTargetType.POST,
                )

                notificationUseCase.markAllAsRead(requestValues, createCallback(action, store))
            }
        } else {
            next.invoke(action)
        }
    }
}
