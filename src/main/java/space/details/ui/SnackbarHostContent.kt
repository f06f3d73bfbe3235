/*
 * Shows the Content state's snackBarError through the given host via showError whenever it is
 * present at composition. A null space state, a non-Content state or no error shows nothing.
 */
package space.details.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.space.state.SpaceScreenState

internal class SnackbarHostContent(
    private val state: State<SpaceScreenState>
)
{
    @Composable
    internal fun renderSnackbar(
        snackBarHostState: SnackbarHostState
    ){
        state.getSpaceState()?.also {
            when(it){
                is SpaceScreenState.Content -> {
                    it.snackBarError?.also {
                        snackBarHostState.showError(it)
                    }
                }
                else -> {}
            }
        }
    }
}
