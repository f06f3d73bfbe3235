/*
 * Models the filter bottom sheet as an initial state, a loading state and a loaded state, with the
 * last two carrying a regular top bar.
 */
package app.search.ui

import app.topbar.TopAppBarState
import app.ui.selectable.UiSelectableItem

sealed class FilterScreenState {

    object Initial : FilterScreenState()

    data class Loading(
        val topAppBar: TopAppBarState.Regular
    ) : FilterScreenState()

    data class Data(
        val tag: String? = null,
        val topAppBar: TopAppBarState.Regular,
        val filterList: List<@JvmWildcard UiSelectableItem>
    ) : FilterScreenState()
}
