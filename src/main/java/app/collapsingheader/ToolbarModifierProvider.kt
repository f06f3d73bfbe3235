package app.collapsingheader

import androidx.compose.ui.Modifier

/**
 * Gives a child of the collapsing toolbar the parent data that pins it.
 */
interface ToolbarModifierProvider {
    fun Modifier.withParentData(): Modifier
}
