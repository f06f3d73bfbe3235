package homepagereducer

import app.core.fn.Reducer
import app.feature2.Feature
import app.refresh.LoadResult
import app.refresh.NavigationState
import app.refresh.OpenShortcutAction
import app.refresh.RefreshAction
import app.refresh.SectionEvent
import app.refresh.ShortcutsObserverAction
import app.refresh.ShortcutsSectionState
import app.store3.SimpleLoadingState
import java.util.UUID

/**
 * The shortcuts section's reducers: the observed shortcuts, the navigation that a tap asks for,
 * the directory's loading state and the end of a navigation.
 */
internal object ShortcutsReducers {

    fun shortcutsReducer(): Reducer<ShortcutsSectionState, RefreshAction> = { state, action ->
        if (action is ShortcutsObserverAction) state.copy(shortcutsList = action.shortcuts) else state
    }

    /**
     * A feature opens its screen; a micro app opens under a new run id, natively when the state
     * holds the feature check's flag; the see-all button opens the shortcut management.
     */
    fun selectionReducer(): Reducer<ShortcutsSectionState, RefreshAction> = { state, action ->
        when (action) {
            is OpenShortcutAction.OpenDefaultShortcut -> when (val shortcut = action.shortcut) {
                is Feature.AppFeature -> shortcut.type?.let { state.copy(navigationState = NavigationState.OpenFeature(it)) } ?: state
                is Feature.ModuleFeature -> shortcut.type?.let { state.copy(navigationState = NavigationState.OpenFeature(it)) } ?: state
                is Feature.Directory -> state
            }
            is OpenShortcutAction.OpenMicroAppShortcut -> state.copy(
                microAppLink = action.microAppLink,
                navigationState = NavigationState.OpenMicroApp(UUID.randomUUID().toString(), action.microAppLink, state.editable),
            )
            SectionEvent.OnManageClicked -> state.copy(navigationState = NavigationState.OpenManageShortcuts)
            else -> state
        }
    }

    fun visibilityReducer(): Reducer<ShortcutsSectionState, RefreshAction> = { state, action ->
        when (action) {
            LoadResult.OnStarted -> state.copy(loadingDirectoryState = SimpleLoadingState.Loading)
            LoadResult.OnSucceed -> state.copy(loadingDirectoryState = SimpleLoadingState.Idle)
            else -> state
        }
    }

    fun errorReducer(): Reducer<ShortcutsSectionState, RefreshAction> = { state, action ->
        if (action is LoadResult.OnFailed) state.copy(loadingDirectoryState = SimpleLoadingState.Error(action.error)) else state
    }

    fun navigationReducer(): Reducer<ShortcutsSectionState, RefreshAction> = { state, action ->
        when (action) {
            SectionEvent.OnNavigationHandled -> state.copy(navigationState = NavigationState.Idle)
            SectionEvent.CloseMicroApp -> state.copy(navigationState = NavigationState.Idle, microAppLink = null)
            else -> state
        }
    }
}
