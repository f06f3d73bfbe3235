/*
 * Holds five independent reducers over the navigation level, each reacting to one or two UiAction
 * types. Opening panels, showing and opening content act only while the level is RootLevel.
 * Resetting returns to RootLevel from Community or Content, and closing returns to root from
 * identified or web-link levels. Each reducer returns the unchanged state when its action or level
 * does not match, so the reducers can all run over the same action without conflicting on
 * unrelated levels.
 */
package app.reducers12

import app.core.fn.Reducer
import app.navigation6.Action
import app.navigation6.NavigationLevel
import app.navigation6.NavigationNodeListState
import app.navigation6.UiAction
import app.community.select.CommunityRef
import app.content5.ContentIdentifier
import app.navigation7.ContentRequest
import navigation.ContentKind

object ScreenReducer {
    val dismissReducer: Reducer<NavigationNodeListState, Action> = { state, action -> dismissPanel(state,action) }
    val showReducer: Reducer<NavigationNodeListState, Action> = { state, action -> showPanel(state,action) }
    val openReducer: Reducer<NavigationNodeListState, Action> = { state, action -> openContent(state,action) }
    val resetReducer: Reducer<NavigationNodeListState, Action> = { state, action -> resetPanel(state,action) }
    val closeReducer: Reducer<NavigationNodeListState, Action> = { state, action -> closePanel(state,action) }


    /**
     * DismissAction leaves only a Community level, and ResetAction leaves only a Content level;
     * any other pairing keeps the current level.
     */
    private fun resetPanel(state: NavigationNodeListState, action: Action): NavigationNodeListState {
        if(action is UiAction.DismissAction){
            if(state.level is NavigationLevel.Community){
                return state.copy(level = NavigationLevel.RootLevel)
            }
        } else if(action is UiAction.ResetAction){
            if(state.level is NavigationLevel.Content){
                return state.copy(level = NavigationLevel.RootLevel)
            }
        }
        return state
    }

    /**
     * An OpenPanelAction at RootLevel finishes with fromUp set to false. At any other level, it
     * has no effect.
     */
    private fun dismissPanel(state: NavigationNodeListState, action: Action): NavigationNodeListState {
        if(action is UiAction.OpenPanelAction && state.level == NavigationLevel.RootLevel){
            return state.copy(level = NavigationLevel.Finished(fromUp = false))
        }
        return state
    }

    /**
     * A ShowAction at RootLevel finishes with fromUp set to true, the mirror of dismissPanel.
     */
    private fun showPanel(state: NavigationNodeListState, action: Action): NavigationNodeListState {
        if(action is UiAction.ShowAction && state.level == NavigationLevel.RootLevel){
            return state.copy(level = NavigationLevel.Finished(fromUp = true))
        }
        return state
    }

    private fun openContent(state: NavigationNodeListState, action: Action): NavigationNodeListState {
        if(action is UiAction.ContentAction && state.level == NavigationLevel.RootLevel){
            // Example: a ContentRequestOpen with pageType DIRECTORY moves to Directory(pageId,
            // title), while ignored or other requests change nothing.
            return when(val request = action.request){
                is ContentRequest.ContentRequestEmpty -> {
                    // A link changes only the URL to open, not the level.
                    state.copy(webLinkUrlToOpen = request.url)
                }
                is ContentRequest.ContentRequestIgnored,is ContentRequest.ContentRequestOther -> {
                    state
                }
                is ContentRequest.ContentRequestOpen -> {
                    // This when has no else branch, so every ContentKind must be listed. ARTICLE
                    // deliberately returns the state unchanged.
                    when(request.pageType){
                        ContentKind.COMMUNITY -> state.copy(level = NavigationLevel.Community(CommunityRef.ById(request.pageId)))
                        ContentKind.ARTICLE -> state
                        ContentKind.DIRECTORY -> state.copy(level = NavigationLevel.Directory(request.pageId, request.title))
                        ContentKind.CONTENT -> state.copy(level = NavigationLevel.Content(ContentIdentifier.ById(request.pageId)))
                    }
                }
            }
        }
        return state
    }

    private fun closePanel(state: NavigationNodeListState, action: Action): NavigationNodeListState {
        // Only identified and web-link levels close back to root, and they also clear the opened
        // link; other levels ignore CloseAction.
        if(action is UiAction.CloseAction){
            // The else branch is needed because this when is used as a statement over a
            // non-exhaustive set of levels.
            when(state.level){
                is NavigationLevel.IdentifiedLevel,
                is NavigationLevel.CalviNorWebLink ->
                    return state.copy(level = NavigationLevel.RootLevel, webLinkUrlToOpen = null)
                else -> {}
            }
        }
        return state
    }
}
