package app.channel

import app.core.fn.Reducer
import app.home.HomeState
import app.home.PermissionAction
import app.store3.Action2
import permissions.events.ClearPermissionsAction
import permissions.events.PermissionEvent

/**
 * Shared reducer of the home store for the permission prompt: a request opens it for its
 * permission; once the prompt is shown (handled), declined or cleared, it is dismissed.
 */
object ChannelReducerFactory {

    val reducer: Reducer<HomeState, Action2> = { state, action -> reduce(state, action) }

    private fun reduce(state: HomeState, action: Action2): HomeState = when (action) {
        is PermissionEvent.OnPermissionRequested -> state.withPermissionState(PermissionAction.Open(action.permission))
        is PermissionEvent.OnPermissionHandled,
        is PermissionEvent.OnPermissionDeclined,
        ClearPermissionsAction -> state.withPermissionState(PermissionAction.Dismiss)
        else -> state
    }
}
