/*
 * Pairs a toolbar state with a height kept in snapshot state.
 */
package app.collapsingheader

import androidx.compose.runtime.mutableStateOf

class ToolbarStateHolder(
    val toolbarState: CollapsingToolbarState,
    height: Int = 0,
) {
    private val heightState = mutableStateOf(height)
    val height get() = heightState.value
}
