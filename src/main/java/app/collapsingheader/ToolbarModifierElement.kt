/*
 * Tags a child with ToolbarParentData so the toolbar layout pins it.
 */
package app.collapsingheader

import androidx.compose.ui.Modifier

object ToolbarModifierElement : ToolbarModifierProvider {
    override fun Modifier.withParentData(): Modifier = then(ToolbarParentDataModifier())
}
