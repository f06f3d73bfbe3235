/*
 * Saves the offset and height as a two-entry list and restores them by position as Ints. The
 * bounds are not saved, so they restart at 0 and Int.MAX_VALUE.
 */
package app.collapsingheader

import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope

internal class ToolbarStateSaver : Saver<ToolbarStateHolder, List<Any?>> {
    override fun SaverScope.save(value: ToolbarStateHolder): List<Any?> {
        return listOf(
            value.toolbarState.offset,
            value.height,
        )
    }

    override fun restore(value: List<Any?>): ToolbarStateHolder {
        return ToolbarStateHolder(
            CollapsingToolbarState(value[0] as Int),
            height = value[1] as Int,
        )
    }
}
