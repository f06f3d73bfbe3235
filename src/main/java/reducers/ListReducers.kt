/*
 * Two reducers keep the page state's list of pending web permission requests. One appends a
 * request when a permission is asked for. The other drops it once the view reports it handled.
 * Both return the state unchanged for any other action, so they can be run over every action in
 * turn.
 */
package reducers

import app.core.fn.Reducer
import app.list.ListUpdater
import app.navigation.Action
import app.navigation.RequestGeolocationPermission
import app.navigation.SetListAction
import app.navigation.ViewAction
import app.navigation.WebPermissionRequest
import app.navigation.WebpagesState

object ListReducers {
    /**
     * A generic request and a geolocation request are each wrapped in their own
     * WebPermissionRequest case and appended through ListUpdater.add. The geolocation case keeps
     * both the origin and the callback from the action.
     */
    val listReducer: Reducer<WebpagesState, Action> = { state, action ->
        when (action) {
            is SetListAction -> state.copy(
                requestedPermissionList = ListUpdater.add(
                    current = state.requestedPermissionList,
                    value = WebPermissionRequest.RequestPermission(action.request)
                )
            )
            is RequestGeolocationPermission -> state.copy(
                requestedPermissionList = ListUpdater.add(
                    current = state.requestedPermissionList,
                    value = WebPermissionRequest.RequestGeolocationPermission(action.origin, action.callback)
                )
            )
            else -> state
        }
    }

    val filterListReducer: Reducer<WebpagesState, Action> = { state, action ->
        when (action) {
            is ViewAction.OnPermissionHandled -> state.copy(
                requestedPermissionList = ListUpdater.remove(
                    current = state.requestedPermissionList,
                    value = action.pixelPerfectPermission
                )
            )
            else -> state
        }
    }
}
