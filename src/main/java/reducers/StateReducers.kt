/*
 * One reducer maps loading, header and layout actions onto WebpagesState fields and leaves the
 * state unchanged for any other action.
 */
package reducers

import app.core.fn.Reducer
import app.di3.ResourceIds
import app.navigation.Action
import app.navigation.SetBusy
import app.navigation.SetFlag
import app.navigation.SetHeader
import app.navigation.SetItems
import app.navigation.StartLoading
import app.navigation.UnauthorizedRedirectAction
import app.navigation.ViewAction
import app.navigation.WebViewState
import app.navigation.WebpagesState
import app.permissions.PermissionSource
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage

object StateReducers {
    val stateReducer: Reducer<WebpagesState, Action> = { state, action ->
        when (action) {
            is StartLoading -> state.copy(isFirstLoadDone = true)
            is SetBusy -> state.copy(webLoadingState = if (action.busy) SimpleLoadingState.Loading else SimpleLoadingState.Idle)
            is SetFlag -> state.copy(refreshLoadState = if (action.flag) SimpleLoadingState.Loading else SimpleLoadingState.Idle)
            is ViewAction.ErrorReportAction -> state.copy(webLoadingState = SimpleLoadingState.Error(action.error))
            is UnauthorizedRedirectAction -> state.copy(webLoadingState = SimpleLoadingState.Error(ErrorMessage.FACTORY.of(ResourceIds.unauthorizedMessage)))
            is SetHeader -> state.copy(pageMetadata = PermissionSource(action.origin, action.title, action.icon))
            is SetItems -> state.copy(pixelPerfectScreenLevel = WebViewState.WebView(action.fullscreen))
            else -> state
        }
    }
}
