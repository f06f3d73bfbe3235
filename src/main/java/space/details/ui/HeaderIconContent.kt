/*
 * Shows a banner in the header area only when the screen state is Content and has a
 * uiFloatingActionButton value; a null space state, any other state kind or a null value renders
 * nothing.
 */
package space.details.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.banner.ContentBanner
import app.space.state.SpaceScreenState

internal class HeaderIconContent(
    private val state: State<SpaceScreenState>
)
{
    @Composable
    internal fun renderHeaderIcon(){
        state.getSpaceState()?.also { spaceState ->
            when(spaceState){
                is SpaceScreenState.Content -> {
                    spaceState.uiFloatingActionButton?.also {
                        ContentBanner(
                            uiBanner = it
                        )
                    }
                }
                else -> {}
            }
        }
    }
}
