package app.video.mapper

import app.core.fn.ActionCallback
import app.menu2.ActionOption
import app.video.state.SortOrder
import sort.label

/**
 * A sort order as an option of the gallery's sort menu.
 */
object SortItemMapper {
    fun toSortItem(sortOrder: SortOrder, isSelected: Boolean, onClicked: ActionCallback): ActionOption =
        ActionOption.SingleSelect(
            title = sortOrder.label,
            iconResId = null,
            isSelected = isSelected,
            actionCallback = onClicked,
        )
}
