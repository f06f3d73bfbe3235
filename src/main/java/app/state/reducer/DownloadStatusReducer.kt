package app.state.reducer

import app.core.fn.Reducer
import app.store3.Action
import notification.action.BulkActionState
import notification.action.ItemUnreadStatusAction
import notification.action.NotificationAction
import notification.action.NotificationCenterState
import notification.action.NotificationOperationState
import notification.action.RequestStatus

val reducer: Reducer<NotificationCenterState, Action> = Reducer { state, action ->
    reduce(state, action)
}

private fun reduce(
    state: NotificationCenterState,
    action: Action
): NotificationCenterState = when (action) {
    is NotificationAction.OnMarkItemAsUnreadMessageHandled -> state.markItemAsUnreadStates.values.firstOrNull {
        it.id == action.notificationId
    }?.let {
        state.copy(markItemAsUnreadStates = state.markItemAsUnreadStates - it.id)
    } ?: state

    is ItemUnreadStatusAction -> {
        // The when must list every RequestStatus case to produce a NotificationOperationState; a
        // new case will not compile until it is mapped here.
        when (action.status) {
            is RequestStatus.Loading -> NotificationOperationState(
                action.id,
                BulkActionState.Loading
            )

            is RequestStatus.Success -> NotificationOperationState(
                action.id,
                BulkActionState.Done
            )

            is RequestStatus.Failure -> NotificationOperationState(
                action.id,
                BulkActionState.Error(action.status.error)
            )
        }.let {
            // Adding a pair whose key is already present replaces the entry, so each id holds only
            // its latest Loading, Done or Error state.
            state.copy(markItemAsUnreadStates = state.markItemAsUnreadStates + mapOf(action.id to it))
        }
    }

    else -> {
        state
    }
}
