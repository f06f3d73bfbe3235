/*
 * Home screen actions: initialising with an optional directory id, refreshing, dragging,
 * navigation and up events, and adding, removing or moving shortcuts by list index.
 */
package app.journey.home

import app.feature2.Feature
import app.media.DirectoryId

sealed class HomeAction : HomeIntent {
    data class Init(val directoryID: DirectoryId?) : HomeAction()

    data object OnRequestRefresh : HomeAction()
    data object OnDrag : HomeAction()
    data object OnNavigationHandled : HomeAction()
    data object OnUpPressed : HomeAction()

    data class OnShortcutAdded(val shortcut: Feature) : HomeAction()

    data class OnShortcutRemoved(val shortcut: Feature) : HomeAction()

    data class OnMoveShortcut(val fromIndex: Int, val toIndex: Int) : HomeAction()
}
