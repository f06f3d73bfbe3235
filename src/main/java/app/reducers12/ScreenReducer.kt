package app.reducers12

import app.core.fn.Reducer
import app.navigation6.Action
import app.navigation6.NavigationLevel
import app.navigation6.NavigationNodeListState
import app.navigation6.UiAction
import app.community.select.CommunityRef
import app.content5.ContentIdentifier
import request.ContentKind
import request.ContentRequest

object ScreenReducer {
    val dismissReducer: Reducer = { state, action -> dismissPanel(state,action) }
    val showReducer: Reducer = { state, action -> showPanel(state,action) }
    val openReducer: Reducer = { state, action -> openContent(state,action) }
    val resetReducer: Reducer = { state, action -> resetPanel(state,action) }
    val closeReducer: Reducer = { state, action -> closePanel(state,action) }


    /**
     * DismissAction leaves only the community level and ResetAction leaves only the content level;
     * at any other level both return the state unchanged.
     */
    private fun resetPanel(state: NavigationNodeListState, action: Action): NavigationNodeListState {
        if(action is UiAction.DismissAction){
            if(state.level is NavigationLevel.CommunityLevel){
                return state.copy(level = NavigationLevel.RootLevel)
            }
        } else if(action is UiAction.ResetAction){
            if(state.level is NavigationLevel.ContentLevel){
                return state.copy(level = NavigationLevel.RootLevel)
            }
        }
        return state
    }

    private fun dismissPanel(state: NavigationNodeListState, action: Action): NavigationNodeListState {
        // Only acts from the root level; fromUp false marks this finish as coming from an opened
        // panel, unlike showPanel.
        if(action is UiAction.OpenPanelAction && state.level == NavigationLevel.RootLevel){
            return state.copy(level = NavigationLevel.FinishedLevel(fromUp = false))
        }
        return state
    }

    private fun showPanel(state: NavigationNodeListState, action: Action): NavigationNodeListState {
        // Same transition as dismissPanel but with fromUp true, and likewise ignored outside the
        // root level.
        if(action is UiAction.ShowAction && state.level == NavigationLevel.RootLevel){
            return state.copy(level = NavigationLevel.FinishedLevel(fromUp = true))
        }
        return state
    }

    private fun openContent(state: NavigationNodeListState, action: Action): NavigationNodeListState {
        // Content requests are handled only at the root level; elsewhere they are ignored.
        if(action is UiAction.ContentAction && state.level == NavigationLevel.RootLevel){
            return when(val request = action.request){
                is ContentRequest.ContentRequestEmpty -> {
                    // An empty request changes only the query, not the level.
                    state.copy(query = request.query)
                }
                is ContentRequest.ContentRequestIgnored,is ContentRequest.ContentRequestOther -> {
                    state
                }
                is ContentRequest.ContentRequestOpen -> {
                    when(request.kind){
                        ContentKind.COMMUNITY -> state.copy(level = NavigationLevel.CommunityLevel(CommunityRef.ById(request.id)))
                        // Articles leave the state unchanged, so no level is opened for them.
                        ContentKind.ARTICLE -> state
                        ContentKind.DIRECTORY -> state.copy(level = NavigationLevel.DirectoryLevel(request.id, request.directoryName))
                        ContentKind.CONTENT -> state.copy(level = NavigationLevel.ContentLevel(ContentIdentifier.ById(request.id)))
                    }
                }
            }
        }
        return state
    }

    private fun closePanel(state: NavigationNodeListState, action: Action): NavigationNodeListState {
        // Only identified and web-link levels close back to root, and they also clear the query;
        // other levels ignore CloseAction.
        if(action is UiAction.CloseAction){
            when(state.level){
                is NavigationLevel.IdentifiedLevel,
                is NavigationLevel.WebLinkLevel ->
                    return state.copy(level = NavigationLevel.RootLevel, query = null)
                else -> {}
            }
        }
        return state
    }
}
