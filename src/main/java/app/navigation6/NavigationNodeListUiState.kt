/*
 * Describes what the node list screen renders: a blank initial state, then loading, empty, error
 * or data. Every state after Initial carries the screen title. Only Data holds list items, and it
 * keeps a SimpleLoadingState alongside them.
 */
package app.navigation6

import app.listmodel.ListItem
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import app.util3.LocalizedString
import com.calvinor.android.widget.EmptyOrError

sealed class NavigationNodeListUiState {

    object Initial : NavigationNodeListUiState()

    data class Loading(
        val title: LocalizedString
    ) : NavigationNodeListUiState()

    data class Empty(
        val title: LocalizedString,
        val data: EmptyOrError
    ) : NavigationNodeListUiState()

    data class Error(
        val title: LocalizedString,
        val error: ErrorMessage
    ) : NavigationNodeListUiState()

    data class Data(
        val title: LocalizedString,
        val navigationNodes: List<ListItem>,
        val loadingState: SimpleLoadingState
    ) : NavigationNodeListUiState()

}
