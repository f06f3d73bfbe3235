package app.state.reducer

import app.core.fn.Reducer
import notification.action.Action
import notification.action.ApiSlug
import notification.action.BulkActionState
import notification.action.ContentDetailsPresenter
import notification.action.DownloadItem
import notification.action.NotificationAction
import notification.action.NotificationCenterState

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

    is ContentDetailsPresenter -> {
        // The when must list every ApiSlug case to produce a DownloadItem; a new case will not
        // compile until it is mapped here.
        when (action.apiSlug) {
            is ApiSlug.Requested -> DownloadItem(
                action.id,
                BulkActionState.Pending
            )

            is ApiSlug.Completed -> DownloadItem(
                action.id,
                BulkActionState.Done
            )

            is ApiSlug.Failed -> DownloadItem(
                action.id,
                BulkActionState.Failed(action.apiSlug.error)
            )
        }.let {
            // Adding a pair whose key is already present replaces the entry, so each id holds only
            // its latest Pending, Done or Failed state.
            state.copy(markItemAsUnreadStates = state.markItemAsUnreadStates + mapOf(action.id to it))
        }
    }

    else -> {
        state
    }
}
