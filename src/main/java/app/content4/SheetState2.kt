/*
 * A sheet is closed, shows a menu, or lists likes for one entity; each open variant holds its own
 * dismiss handler.
 */
package app.content4

import app.core.fn.Next
import app.entities.EntityType
import app.menu2.ItemSelection

sealed class SheetState2 {
	data object Closed : SheetState2()

    data class OpenMenu(
        val menu: ItemSelection,
        val onDismiss : Next<Boolean>,
    ) : SheetState2()

    data class OpenLikeList(
        val entityId: String,
        val entityType: EntityType,
        val forceRefresh: Boolean,
        val onDismiss: Next<Boolean>,
    ) : SheetState2()
}
