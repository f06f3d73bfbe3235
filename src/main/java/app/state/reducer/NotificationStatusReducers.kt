package app.state.reducer

import app.core.fn.Reducer
import app.store3.Action
import app.store3.SimpleLoadingState
import notification.action.BulkActionState
import notification.action.DeleteStatusAction
import notification.action.ItemReadStatusAction
import notification.action.LoadAction
import notification.action.LoadState
import notification.action.LoadType
import notification.action.MarkNotificationsReadStatusAction
import notification.action.NotificationAction
import notification.action.NotificationCenterState
import notification.action.NotificationOperationState
import notification.action.RequestStatus
import notification.action.RequestStatusAction

/*
 * The notification centre's request reducers: each reduces the status actions of its own requests
 * and returns the state untouched for all others, as the reducers of NotificationReducer.kt do.
 */

private fun RequestStatus.toBulkActionState(): BulkActionState = when (this) {
    RequestStatus.Loading -> BulkActionState.Loading
    RequestStatus.Success -> BulkActionState.Done
    is RequestStatus.Failure -> BulkActionState.Error(error)
}

private fun LoadState.toLoadingState(): SimpleLoadingState = when (this) {
    LoadState.Idle -> SimpleLoadingState.Idle
    LoadState.Loading -> SimpleLoadingState.Loading
    is LoadState.OnFailed -> SimpleLoadingState.Error(message)
    is LoadState.OnSucceed -> SimpleLoadingState.Idle
}

/** A loaded page gives the cursor of the next one; any other step keeps the cursor. */
private fun LoadState.cursorOr(cursor: String?): String? = if (this is LoadState.OnSucceed) this.cursor else cursor

/**
 * The ALL tab's loads: the first page and the next ones, with the cursor that a page gives, kept as unreadCursor,
 * the cursor that LoadMoreAllMiddleware pages the ALL tab from (and the UNREAD tab's as allCursor, which
 * LoadMoreUnreadMiddleware pages it from).
 */
object LoadReducers {
    val loadReducer: Reducer<NotificationCenterState, Action> = { state, action ->
        when {
            action !is LoadAction -> state
            action.type == LoadType.InitialAll -> state.copy(
                allInitialState = action.state.toLoadingState(),
                unreadCursor = action.state.cursorOr(state.unreadCursor)
            )
            action.type == LoadType.LoadMoreAll -> state.copy(
                allLoadMoreState = action.state.toLoadingState(),
                unreadCursor = action.state.cursorOr(state.unreadCursor)
            )
            else -> state
        }
    }
}

/** The UNREAD tab's loads, as LoadReducers for the ALL tab. */
object UnreadReducers {
    val unreadReducer: Reducer<NotificationCenterState, Action> = { state, action ->
        when {
            action !is LoadAction -> state
            action.type == LoadType.InitialUnread -> state.copy(
                unreadInitialState = action.state.toLoadingState(),
                allCursor = action.state.cursorOr(state.allCursor)
            )
            action.type == LoadType.LoadMoreUnread -> state.copy(
                unreadLoadMoreState = action.state.toLoadingState(),
                allCursor = action.state.cursorOr(state.allCursor)
            )
            else -> state
        }
    }
}

/**
 * Dismissing (marking as read) one notification, and all of them: the latest progress, by
 * notification id for one.
 */
object DismissReducers {
    val dismissItemReducer: Reducer<NotificationCenterState, Action> = { state, action ->
        if (action is ItemReadStatusAction) {
            state.copy(
                markItemAsReadStates = state.markItemAsReadStates +
                    (action.id to NotificationOperationState(action.id, action.status.toBulkActionState()))
            )
        } else {
            state
        }
    }

    val dismissAllReducer: Reducer<NotificationCenterState, Action> = { state, action ->
        if (action is MarkNotificationsReadStatusAction) {
            state.copy(markAllAsReadState = action.status.toBulkActionState())
        } else {
            state
        }
    }
}

/** Deleting one notification: its latest progress, by notification id. */
object ItemDetailReducers {
    val itemDetailReducer: Reducer<NotificationCenterState, Action> = { state, action ->
        if (action is DeleteStatusAction) {
            state.copy(
                deleteItemStates = state.deleteItemStates +
                    (action.id to NotificationOperationState(action.id, action.status.toBulkActionState()))
            )
        } else {
            state
        }
    }
}

/** Once the message of a read or deleted notification is shown, its state is dropped. */
object ReadReducers {
    val markReadReducer: Reducer<NotificationCenterState, Action> = { state, action ->
        when (action) {
            is NotificationAction.OnMarkItemAsReadMessageHandled ->
                state.copy(markItemAsReadStates = state.markItemAsReadStates - action.notificationId)
            is NotificationAction.OnDeleteItemMessageHandled ->
                state.copy(deleteItemStates = state.deleteItemStates - action.notificationId)
            else -> state
        }
    }
}

/** Deleting all notifications. */
object ProgressReducers {
    val progressReducer: Reducer<NotificationCenterState, Action> = { state, action ->
        if (action is RequestStatusAction) {
            state.copy(deleteAllState = action.status.toBulkActionState())
        } else {
            state
        }
    }
}

/** Once an error is shown, the requests on all notifications that ended in it are idle again. */
object ErrorReducers {
    val errorReducer: Reducer<NotificationCenterState, Action> = { state, action ->
        if (action is NotificationAction.OnErrorShown) {
            state.copy(
                deleteAllState = state.deleteAllState.takeUnless { it is BulkActionState.Error } ?: BulkActionState.Idle,
                markAllAsReadState = state.markAllAsReadState.takeUnless { it is BulkActionState.Error } ?: BulkActionState.Idle
            )
        } else {
            state
        }
    }
}
