/*
 * Draws the top navigation bar from the space state's uiTopAppBar, and draws nothing while
 * getSpaceState returns null.
 */
package space.details.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.space.state.SpaceScreenState
import app.topbar.TopNavigation

internal class TitleBarContent(
    private val state: State<SpaceScreenState>
)
{
    @Composable
    internal fun renderTitleBar(){
        state.getSpaceState()?.also {
            TopNavigation(uiTopNavigation = it.uiTopAppBar)
        }
    }
}
